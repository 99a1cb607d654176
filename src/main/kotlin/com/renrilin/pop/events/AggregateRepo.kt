/*
 * Repository contract that opens a transaction on an aggregate stream, either empty for creation
 * or loaded from existing events. It then commits the transaction's builder and returns the write
 * result.
 */
package com.renrilin.pop.events

import com.renrilin.pop.Res
import kotlin.reflect.KClass

interface AggregateRepo<CONTRACT_EVENT : AggregateEventData, IMPL_EVENT : AggregateEventData , TX : TxBuilder<CONTRACT_EVENT>> {
    fun beginCreateTransactionFor(
        streamKey: StreamKey<CONTRACT_EVENT>,
        implClass: KClass<IMPL_EVENT>
    ): TX

    fun beginTransactionFor(
        streamKey: StreamKey<CONTRACT_EVENT>,
        implClass: KClass<IMPL_EVENT>
    ): TX

    fun commit(txBuilder: TX) : Res<WriteAggregateStreamResponse>
}
