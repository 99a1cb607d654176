/*
 * Abstract event data for status events, paired with an abstract Dto that converts back.
 */
package com.renrilin.pop.events

abstract class StatusEventData : DomainEventData() {
  abstract override fun toDto(): Dto

  abstract class Dto : DomainEventData.Dto() {
    abstract override fun toDomainObject(): StatusEventData
  }
}
