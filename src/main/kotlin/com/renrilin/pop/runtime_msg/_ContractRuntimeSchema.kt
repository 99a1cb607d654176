/*
 * Defines the contract-side runtime schema named "runtime_msg" by collecting the info__ descriptor
 * of each contract message type into one list.
 */
package com.renrilin.pop.runtime_msg

import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.schema.BulletinType
import com.renrilin.pop.schema.ContractRuntimeSchema
import com.renrilin.pop.schema.Version

/**
 * Registers eleven bulletin types at version 1.0.0, and passes an empty list as the final
 * argument.
 */
val runtimeMsgContractRuntimeSchema: ContractRuntimeSchema = ContractRuntimeSchema(
    "runtime_msg",
    Version(1, 0, 0),
    listOf<BulletinType<*>>(
        Messages.AggregateBulletin.info__,
        Messages.AuthorizationError.info__,
        Messages.AuthorizationRequired.info__,
        Messages.EmptyBulletin.info__,
        Messages.EventStoreWriteFailure.info__,
        Messages.HttpRpcTransportError.info__,
        Messages.HttpRpcTransportErrorWithExtra.info__,
        Messages.InsufficientAuthorization.info__,
        Messages.SerializationError.info__,
        Messages.TransportError.info__,
        Messages.ValidationFailed.info__,
    ),
    emptyList(),
)
