/*
 * Callable reference to index that takes a Messages.ValidationFailed and returns its index value.
 */
package com.renrilin.pop.runtime_msg.contract

internal val ValidationFailedIndexGetter = Messages.ValidationFailed::index
