/*
 * Hands out Messages.info__ on each call and keeps no state of its own.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.bulletin.BulletinSetMap

internal object InsufficientAuthorizationInfoProvider : () -> BulletinSetMap {
    override fun invoke(): BulletinSetMap = Messages.info__
}
