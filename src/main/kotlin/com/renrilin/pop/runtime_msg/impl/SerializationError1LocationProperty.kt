/*
 * Holds an unbound reference to the location property of Messages.SerializationError1.
 */
package com.renrilin.pop.runtime_msg.impl

val serializationError1LocationProperty = Messages.SerializationError1::location
