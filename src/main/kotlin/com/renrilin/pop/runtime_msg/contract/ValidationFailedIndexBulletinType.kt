/*
 * Yields Messages.ValidationFailed.info__ on each call, the same value that the Name and Reason
 * variants return.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.BulletinType

internal object ValidationFailedIndexBulletinType : () -> BulletinType<Messages.ValidationFailed> {
  override fun invoke() = Messages.ValidationFailed.info__
}
