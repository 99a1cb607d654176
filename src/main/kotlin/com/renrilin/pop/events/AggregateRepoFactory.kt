/*
 * Base for factories whose repositories share the same services, scope stream and permission
 * pattern. Subclasses supply a transaction factory and loader to makeRepo.
 */
package com.renrilin.pop.events

abstract class AggregateRepoFactory(
    private val services: AggregateRepoServices,
    private val rootStream: StreamName? = null,
    private val permissionPattern: StreamPattern? = null
) {
    protected fun <
        CONTRACT_EVENT : AggregateEventData,
        IMPL_EVENT : AggregateEventData,
        TX : TxBuilder<CONTRACT_EVENT>
    > makeRepo(
        txFactory: (TxInitData<IMPL_EVENT>) -> TX,
        aggregateLoader: AggregateLoader
    ) : AggregateRepo<CONTRACT_EVENT, IMPL_EVENT, TX> {
        return AggregateRepoImpl<CONTRACT_EVENT, IMPL_EVENT, TX>(
            services, rootStream, permissionPattern, txFactory, aggregateLoader
        )
    }
}
