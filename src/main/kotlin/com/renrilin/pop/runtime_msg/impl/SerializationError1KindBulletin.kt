/*
 * Private function object returning Messages.SerializationError1.info__ as a BulletinType of that
 * message.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.BulletinType

private object SerializationError1KindBulletin : () -> BulletinType<Messages.SerializationError1> by { Messages.SerializationError1.info__ }
