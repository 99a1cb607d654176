/*
 * Reference bound to the companion, so callers pass only tryCreateFromOptionals's own arguments.
 */
package com.renrilin.pop.runtime_msg.impl

private val HttpRpcTransportError1TryCreate = Messages.HttpRpcTransportError1.Companion::tryCreateFromOptionals
