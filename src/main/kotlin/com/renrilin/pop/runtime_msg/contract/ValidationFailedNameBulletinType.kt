/*
 * Has the same body as ValidationFailedIndexBulletinType, so invoke returns
 * Messages.ValidationFailed.info__ each time.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.BulletinType

internal object ValidationFailedNameBulletinType : () -> BulletinType<Messages.ValidationFailed> {
  override fun invoke() = Messages.ValidationFailed.info__
}
