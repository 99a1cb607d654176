/*
 * Unbound reference to extra; reading it needs an HttpRpcTransportErrorWithExtra1 receiver passed
 * in.
 */
package com.renrilin.pop.runtime_msg.impl

private val HttpRpcTransportErrorWithExtra1ExtraProperty = Messages.HttpRpcTransportErrorWithExtra1::extra
