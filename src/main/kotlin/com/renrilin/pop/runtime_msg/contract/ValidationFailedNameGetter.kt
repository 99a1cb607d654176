/*
 * Callable reference to ValidationFailed::name, applied to an instance to read its name.
 */
package com.renrilin.pop.runtime_msg.contract

internal val ValidationFailedNameGetter = Messages.ValidationFailed::name
