/*
 * Base for domain event data: a domain object paired with a Dto that converts back into event
 * data.
 */
package com.renrilin.pop.events

import com.renrilin.pop.DomainObject

abstract class DomainEventData : DomainObject() {
    abstract class Dto : DomainObject.Dto() {
        abstract override fun toDomainObject(): DomainEventData
    }
    abstract override fun toDto(): Dto
}
