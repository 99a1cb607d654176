/*
 * Unbound reference to description; reading it needs an EventStoreWriteFailure1 receiver passed
 * in.
 */
package com.renrilin.pop.runtime_msg.impl

private val EventStoreWriteFailure1DescriptionProperty = Messages.EventStoreWriteFailure1::description
