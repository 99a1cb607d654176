/*
 * Base type for aggregate event data, with a Dto that converts back to it.
 */
package com.renrilin.pop.events

abstract class AggregateEventData : DomainEventData() {
    abstract class Dto : DomainEventData.Dto() {
        abstract override fun toDomainObject() : AggregateEventData
    }
    abstract override fun toDto() : Dto
}
