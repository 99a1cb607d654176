/*
 * Private function object returning Messages.EventStoreWriteFailure1.info__, typed as a
 * BulletinType of that message class.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.BulletinType

private object EventStoreWriteFailure1DescriptionBulletin : () -> BulletinType<Messages.EventStoreWriteFailure1> by { Messages.EventStoreWriteFailure1.info__ }
