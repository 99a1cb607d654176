/*
 * A no-argument function object returning the shared Messages.info__ bulletin set map.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.bulletin.BulletinSetMap

object TransportError1InfoSet : () -> BulletinSetMap {
  override fun invoke(): BulletinSetMap = Messages.info__
}
