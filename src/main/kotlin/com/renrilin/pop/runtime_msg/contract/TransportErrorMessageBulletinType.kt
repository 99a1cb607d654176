/*
 * Invoking yields Messages.TransportError.info__, typed as a BulletinType of
 * Messages.TransportError.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.BulletinType

internal object TransportErrorMessageBulletinType : () -> BulletinType<Messages.TransportError> {
  override fun invoke() = Messages.TransportError.info__
}
