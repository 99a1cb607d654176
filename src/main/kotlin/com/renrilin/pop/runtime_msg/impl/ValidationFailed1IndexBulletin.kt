/*
 * Returns Messages.ValidationFailed1.info__ when invoked, the same value the name and reason
 * bulletin objects give.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.BulletinType

object ValidationFailed1IndexBulletin : () -> BulletinType<Messages.ValidationFailed1> {
  override fun invoke(): BulletinType<Messages.ValidationFailed1> = Messages.ValidationFailed1.info__
}
