/*
 * Sealed base holding the data and metadata that submitted event subclasses share.
 */
package com.renrilin.pop.events

import com.renrilin.pop.DomainObject

sealed class SubmittedEvent<EVENT : DomainEventData>(
    open val data: EVENT,
    open val metadata: List<DomainObject>
)
