package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.BulletinType
import com.renrilin.pop.schema.StringType

/**
 * Same target as SerializationError1KindBulletin: the message type, not location's.
 */
private object SerializationError1LocationBulletin : () -> BulletinType<Messages.SerializationError1> by { Messages.SerializationError1.info__ }

/**
 * The body runs on every invoke, so StringType is read at call time, not at object creation.
 */
object SerializationError1LocationType : () -> StringType {
  override fun invoke(): StringType = StringType
}
