/*
 * Returns HttpRpcTransportError.info__, the BulletinType of the error type whose statusCode the
 * matching getter reads.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.BulletinType

internal object HttpRpcTransportErrorStatusCodeTypeProvider : () -> BulletinType<Messages.HttpRpcTransportError> {
    override fun invoke(): BulletinType<Messages.HttpRpcTransportError> =
        Messages.HttpRpcTransportError.info__
}
