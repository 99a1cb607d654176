/*
 * Holds an unbound reference to the message property of Messages.TransportError1.
 */
package com.renrilin.pop.runtime_msg.impl

val transportError1MessageProperty = Messages.TransportError1::message
