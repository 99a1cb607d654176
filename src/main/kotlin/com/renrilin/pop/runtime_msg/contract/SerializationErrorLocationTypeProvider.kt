/*
 * Returns SerializationError.info__, the same BulletinType the kind provider returns for this
 * error type.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.BulletinType

internal object SerializationErrorLocationTypeProvider : () -> BulletinType<Messages.SerializationError> {
    override fun invoke(): BulletinType<Messages.SerializationError> =
        Messages.SerializationError.info__
}
