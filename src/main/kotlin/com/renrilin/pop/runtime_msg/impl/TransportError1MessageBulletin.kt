/*
 * A no-argument function object returning Messages.TransportError1.info__ as its bulletin type.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.BulletinType

object TransportError1MessageBulletin : () -> BulletinType<Messages.TransportError1> {
  override fun invoke(): BulletinType<Messages.TransportError1> = Messages.TransportError1.info__
}
