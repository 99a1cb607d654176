/*
 * A no-argument function object that returns Messages.SerializationError1.info__ as its bulletin
 * type on each call.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.BulletinType

object SerializationError1ReasonBulletin : () -> BulletinType<Messages.SerializationError1> {
  override fun invoke(): BulletinType<Messages.SerializationError1> = Messages.SerializationError1.info__
}
