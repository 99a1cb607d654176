/*
 * Holds an unbound reference to the reason property of Messages.ValidationFailed1.
 */
package com.renrilin.pop.runtime_msg.impl

val validationFailed1ReasonProperty = Messages.ValidationFailed1::reason
