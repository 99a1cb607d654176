/*
 * Returns EventStoreWriteFailure's own info__ as its BulletinType, not the package-wide
 * Messages.info__ map that the info providers return.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.BulletinType

internal object EventStoreWriteFailureDescriptionTypeProvider : () -> BulletinType<Messages.EventStoreWriteFailure> {
    override fun invoke(): BulletinType<Messages.EventStoreWriteFailure> =
        Messages.EventStoreWriteFailure.info__
}
