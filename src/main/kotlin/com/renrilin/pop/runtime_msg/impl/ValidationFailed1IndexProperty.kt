/*
 * Holds an unbound reference to the index property of Messages.ValidationFailed1.
 */
package com.renrilin.pop.runtime_msg.impl

val validationFailed1IndexProperty = Messages.ValidationFailed1::index
