/*
 * Yields Messages.info__ unchanged, the same value the other info providers in this package
 * return.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.bulletin.BulletinSetMap

internal object AuthorizationRequiredInfoProvider : () -> BulletinSetMap {
    override fun invoke(): BulletinSetMap = Messages.info__
}
