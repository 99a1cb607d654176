/*
 * Declares a stream pattern key that also carries the event class of its stream. Both from
 * factories build the key through buildKey, and the string version parses the path first.
 */
package com.renrilin.pop.events

import kotlin.reflect.KClass

interface SimpleStreamKey<out EVENT : DomainEventData> : SimpleStreamPattern {
  val eventClass: KClass<@UnsafeVariance EVENT>

  companion object {
    fun <EVENT : DomainEventData> from(path: String, eventClass: KClass<EVENT>): SimpleStreamKey<EVENT> {
      val (parts, absolute) = parse(path)
      return buildKey(parts, absolute, eventClass)
    }

    fun <EVENT : DomainEventData> from(parts: List<StreamNamePart>, absolute: Boolean, eventClass: KClass<EVENT>): SimpleStreamKey<EVENT> {
      return buildKey(parts, absolute, eventClass)
    }
  }
}
