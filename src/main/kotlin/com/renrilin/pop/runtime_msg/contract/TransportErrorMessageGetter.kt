/*
 * Reference to TransportError::message, and calling it on a TransportError yields that member's
 * value.
 */
package com.renrilin.pop.runtime_msg.contract

internal val TransportErrorMessageGetter = Messages.TransportError::message
