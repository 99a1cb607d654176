/*
 * Returns Messages.info__ on each invoke, the same BulletinSetMap that
 * TransportErrorInfoBulletinSetProvider returns.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.bulletin.BulletinSetMap

internal object ValidationFailedInfoBulletinSetProvider : () -> BulletinSetMap {
  override fun invoke() = Messages.info__
}
