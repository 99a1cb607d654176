package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.BulletinType

/**
 * Returns Messages.ValidationFailed1.info__ when invoked, matching what the index and reason
 * bulletin objects return.
 */
object ValidationFailed1NameBulletin : () -> BulletinType<Messages.ValidationFailed1> {
  override fun invoke(): BulletinType<Messages.ValidationFailed1> = Messages.ValidationFailed1.info__
}
