/*
 * Unbound reference to statusCode, read from whichever HttpRpcTransportError1 instance is
 * supplied.
 */
package com.renrilin.pop.runtime_msg.impl

private val HttpRpcTransportError1StatusCodeProperty = Messages.HttpRpcTransportError1::statusCode
