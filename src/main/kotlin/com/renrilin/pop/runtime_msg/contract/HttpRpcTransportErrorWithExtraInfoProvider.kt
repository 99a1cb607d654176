/*
 * Returns the package-wide Messages.info__ map, not the variant's own info__ BulletinType.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.bulletin.BulletinSetMap

internal object HttpRpcTransportErrorWithExtraInfoProvider : () -> BulletinSetMap {
    override fun invoke(): BulletinSetMap = Messages.info__
}
