/*
 * Returns the same Messages.info__ map that the aggregate bulletin provider returns.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.bulletin.BulletinSetMap

internal object AuthorizationErrorInfoProvider : () -> BulletinSetMap {
    override fun invoke(): BulletinSetMap = Messages.info__
}
