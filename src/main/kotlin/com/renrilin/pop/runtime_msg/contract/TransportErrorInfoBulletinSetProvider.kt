/*
 * Hands back Messages.info__ whenever it is invoked, rather than capturing it when the object is
 * initialised.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.bulletin.BulletinSetMap

internal object TransportErrorInfoBulletinSetProvider : () -> BulletinSetMap {
  override fun invoke() = Messages.info__
}
