/*
 * Aggregate repository that resolves keys against its scope and permission pattern before opening
 * transactions. New streams start with no events, and existing streams are loaded through the
 * loader. Commit either writes the pending events or reports the current store position.
 */
package com.renrilin.pop.events

import com.renrilin.pop.Failure
import com.renrilin.pop.Res
import com.renrilin.pop.Success
import com.renrilin.pop.runtime_msg.contract.Messages
import kotlin.reflect.KClass

internal class AggregateRepoImpl<CONTRACT_EVENT : AggregateEventData, IMPL_EVENT: AggregateEventData, TX : TxBuilder<CONTRACT_EVENT>>(
    private val services: AggregateRepoServices,
    private val scope: StreamName? = null,
    private val permissionPattern: StreamPattern? = null,
    val txFactory: (TxInitData<IMPL_EVENT>) -> TX,
    private val aggregateLoader: AggregateLoader
) : AggregateRepo<CONTRACT_EVENT, IMPL_EVENT, TX> {

    override fun beginCreateTransactionFor(
        streamKey: StreamKey<CONTRACT_EVENT>,
        implClass: KClass<IMPL_EVENT>
    ): TX {
        // Rebuilds the key from its parts and absolute flag, typed to the implementation event
        // class.
        val rootKey  = StreamKey.from(streamKey.parts, streamKey.absolute, implClass)
        val key = rootKey.resolveKey()
        val events = emptyList<IMPL_EVENT>()

        return txFactory(
            TxInitData(
                streamKey = key,
                events = events,
                domainMap = services.domainMap
            )
        )
    }

    override fun beginTransactionFor(
        streamKey: StreamKey<CONTRACT_EVENT>,
        implClass: KClass<IMPL_EVENT>
    ): TX {
        return StreamKey.from(streamKey.parts, streamKey.absolute, implClass)
            .resolveKey()
            .let { key -> txFactory(aggregateLoader.load(key, services)) }
    }

    override fun commit(txBuilder: TX) : Res<WriteAggregateStreamResponse> {
        val streamKey = txBuilder.streamKey
        // Checks the builder's key again here, before anything is written.
        verifyKeyPermissions(streamKey)
        // Stays null if the builder never calls the callback, so the method returns an
        // EventStoreWriteFailure.
        var response: Res<WriteAggregateStreamResponse>? = null
        txBuilder.commit { toWrite, expectedVersion ->
            response = if (toWrite.isNotEmpty())
                services.writer.writeAggregateStream(
                    streamKey,
                    expectedVersion,
                    toWrite.map { SubmittedAggregateEvent(
                        data = it,
                        metadata = services.getActorContext(it),
                        eventId = services.getEventId(it)
                    ) }
                )
            else {
                // With nothing to write, this reports success without calling the writer and keeps
                // the expected version.
                Success(
                    WriteAggregateStreamResponse(
                        resultingPosition = services.reader.readStoreInfo().value.maxPosition,
                        resultingVersion = expectedVersion
                    )
                )
            }
        }

        return response ?: Failure(Messages.EventStoreWriteFailure())
    }

    private fun StreamKey<IMPL_EVENT>.resolveKey(): StreamKey<IMPL_EVENT> {
        // Relative keys get the scope as a prefix. An absolute key under a scope throws, and with
        // no scope the key is unchanged.
        val key = when {
            scope != null && !absolute -> scope + this
            scope != null && absolute -> throw Exception("stream key cannot be absolute for a repo with a scope assigned")
            else -> this
        }
        verifyKeyPermissions(key)
        return key
    }

    private fun verifyKeyPermissions(streamKey: StreamPattern) {
        // With no pattern, every key passes. Otherwise the key must be contained in the pattern.
        if (permissionPattern != null && !permissionPattern.contains(streamKey))
            throw Exception("Cannot access '$streamKey' from this repo")
    }
}
