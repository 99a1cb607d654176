/*
 * Returns SerializationError.info__ as the BulletinType of the type whose kind the matching getter
 * reads.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.BulletinType

internal object SerializationErrorKindTypeProvider : () -> BulletinType<Messages.SerializationError> {
    override fun invoke(): BulletinType<Messages.SerializationError> =
        Messages.SerializationError.info__
}
