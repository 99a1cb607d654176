/*
 * Callable reference to ValidationFailed::reason that takes an instance and yields its reason.
 */
package com.renrilin.pop.runtime_msg.contract

internal val ValidationFailedReasonGetter = Messages.ValidationFailed::reason
