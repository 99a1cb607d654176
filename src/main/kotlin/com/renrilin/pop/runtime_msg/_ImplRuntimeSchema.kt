/*
 * Defines the implementation-side runtime schema named "runtime_msg" by collecting the info__
 * descriptor of each implementation message type, and links it to the contract schema.
 */
package com.renrilin.pop.runtime_msg

import com.renrilin.pop.runtime_msg.impl.Messages
import com.renrilin.pop.schema.BulletinType
import com.renrilin.pop.schema.ImplRuntimeSchema
import com.renrilin.pop.schema.Version

/**
 * Lists the same eleven entries in the same order as the contract list, and passes
 * runtimeMsgContractRuntimeSchema as the final argument.
 */
val runtimeMsgImplRuntimeSchema: ImplRuntimeSchema = ImplRuntimeSchema(
    "runtime_msg",
    Version(1, 0, 0),
    listOf<BulletinType<*>>(
        Messages.AggregateBulletin1.info__,
        Messages.AuthorizationError1.info__,
        Messages.AuthorizationRequired1.info__,
        Messages.EmptyBulletin1.info__,
        Messages.EventStoreWriteFailure1.info__,
        Messages.HttpRpcTransportError1.info__,
        Messages.HttpRpcTransportErrorWithExtra1.info__,
        Messages.InsufficientAuthorization1.info__,
        Messages.SerializationError1.info__,
        Messages.TransportError1.info__,
        Messages.ValidationFailed1.info__,
    ),
    emptyList(),
    runtimeMsgContractRuntimeSchema,
)
