package com.renrilin.pop.events

import com.renrilin.pop.DomainObject

/**
 * Subclasses must give the stream version and a Dto that converts back.
 */
abstract class AggregateStreamSnapshot : DomainObject() {
    abstract val streamVersion: Int

    abstract class Dto : DomainObject.Dto() {
        abstract override fun toDomainObject(): AggregateStreamSnapshot
    }
    abstract override fun toDto(): Dto
}
