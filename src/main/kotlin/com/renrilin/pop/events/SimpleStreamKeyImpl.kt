package com.renrilin.pop.events

import com.google.common.base.Objects
import kotlin.reflect.KClass

/**
 * Internal to this module, so buildKey in StreamPattern.kt can build it; other modules see it only
 * through the SimpleStreamKey and SimpleStreamPattern interfaces.
 */
internal class SimpleStreamKeyImpl<EVENT : DomainEventData>(
  parts: List<StreamNamePart>,
  absolute: Boolean,
  override val eventClass: KClass<EVENT>
) : SimpleStreamPatternImpl(parts, absolute), SimpleStreamKey<EVENT> {
  /**
   * Computed on the first hashCode call and reused afterwards. Leaves out eventClass, as equals does.
   */
  private val hashcode: Int by lazy { Objects.hashCode(parts, absolute) }

  override fun equals(other: Any?): Boolean {
    return other is SimpleStreamKey<*> &&
      other.parts == parts &&
      other.absolute == absolute
  }

  override fun hashCode(): Int {
    return hashcode
  }
}
