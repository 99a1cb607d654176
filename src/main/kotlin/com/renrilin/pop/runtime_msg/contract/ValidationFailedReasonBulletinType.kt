/*
 * Returns Messages.ValidationFailed.info__ when invoked, typed as
 * BulletinType<Messages.ValidationFailed>.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.BulletinType

internal object ValidationFailedReasonBulletinType : () -> BulletinType<Messages.ValidationFailed> {
  override fun invoke() = Messages.ValidationFailed.info__
}
