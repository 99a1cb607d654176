/*
 * Reference bound to the companion, so invoking it needs only tryCreateFromOptionals's own
 * parameters.
 */
package com.renrilin.pop.runtime_msg.impl

private val HttpRpcTransportErrorWithExtra1TryCreate = Messages.HttpRpcTransportErrorWithExtra1.Companion::tryCreateFromOptionals
