/*
 * Supplies Messages.SerializationError.info__ as a no-argument function, and it is read anew on
 * every call to invoke.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.BulletinType

internal object SerializationErrorReasonBulletinType : () -> BulletinType<Messages.SerializationError> {
  override fun invoke() = Messages.SerializationError.info__
}
