/*
 * Returns Messages.info__, the same map that TransportError1InfoSet returns when invoked.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.bulletin.BulletinSetMap

object ValidationFailed1InfoSet : () -> BulletinSetMap {
  override fun invoke(): BulletinSetMap = Messages.info__
}
