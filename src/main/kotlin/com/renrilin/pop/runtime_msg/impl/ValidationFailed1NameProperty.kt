/*
 * Holds an unbound reference to the name property of Messages.ValidationFailed1.
 */
package com.renrilin.pop.runtime_msg.impl

val validationFailed1NameProperty = Messages.ValidationFailed1::name
