/*
 * Hands back Messages.info__ on every call and takes no arguments at all.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.bulletin.BulletinSetMap

internal object AggregateBulletinInfoProvider : () -> BulletinSetMap {
    override fun invoke(): BulletinSetMap = Messages.info__
}
