/*
 * Returns HttpRpcTransportErrorWithExtra.info__ rather than HttpRpcTransportError.info__, typed to
 * the with-extra variant that owns the extra field.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.BulletinType

internal object HttpRpcTransportErrorWithExtraExtraTypeProvider : () -> BulletinType<Messages.HttpRpcTransportErrorWithExtra> {
    override fun invoke(): BulletinType<Messages.HttpRpcTransportErrorWithExtra> =
        Messages.HttpRpcTransportErrorWithExtra.info__
}
