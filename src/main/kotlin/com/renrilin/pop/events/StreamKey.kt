/*
 * Declares a stream key that is both a concrete StreamName and a SimpleStreamKey. Both from
 * factories build through buildKey and accept only results that are full StreamKeys; any other
 * result throws IllegalArgumentException.
 */
package com.renrilin.pop.events

import kotlin.reflect.KClass

interface StreamKey<out EVENT : DomainEventData> : StreamName, SimpleStreamKey<EVENT> {
  companion object {
    fun <EVENT : DomainEventData> from(path: String, eventClass: KClass<EVENT>): StreamKey<EVENT> {
      val (parts, absolute) = parse(path)
      val key = buildKey(parts, absolute, eventClass)
      // buildKey may return a key that is only a SimpleStreamKey; that case is rejected here.
      if (key !is StreamKey<EVENT>) {
        throw IllegalArgumentException("Cannot build a stream key from a stream pattern containing '*'")
      }
      return key
    }

    fun <EVENT : DomainEventData> from(parts: List<StreamNamePart>, absolute: Boolean, eventClass: KClass<EVENT>): StreamKey<EVENT> {
      val key = buildKey(parts, absolute, eventClass)
      if (key !is StreamKey<EVENT>) {
        throw IllegalArgumentException("Cannot build a stream key from a stream pattern containing '*'")
      }
      return key
    }
  }
}
