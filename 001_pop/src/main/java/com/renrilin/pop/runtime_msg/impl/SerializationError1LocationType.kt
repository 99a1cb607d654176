package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.BulletinType

/**
 * Same target as SerializationError1KindType: the message type, not location's.
 */
private object SerializationError1LocationType : () -> BulletinType<Messages.SerializationError1> by { Messages.SerializationError1.info__ }
