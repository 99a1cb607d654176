/*
 * Callable reference to the reason member, applied to a Messages.SerializationError instance to
 * read its reason.
 */
package com.renrilin.pop.runtime_msg.contract

internal val SerializationErrorReasonGetter = Messages.SerializationError::reason
