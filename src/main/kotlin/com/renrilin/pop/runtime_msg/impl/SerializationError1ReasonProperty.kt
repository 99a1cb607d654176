/*
 * Holds an unbound reference to the reason property of Messages.SerializationError1.
 */
package com.renrilin.pop.runtime_msg.impl

val serializationError1ReasonProperty = Messages.SerializationError1::reason
