/*
 * Unbound reference to kind, read from whichever SerializationError1 instance is supplied.
 */
package com.renrilin.pop.runtime_msg.impl

private val SerializationError1KindProperty = Messages.SerializationError1::kind
