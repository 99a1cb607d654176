/*
 * Stream name that also carries an event class; buildKey creates it when the classified parts have
 * no '**', '++' or '*' ID.
 */
package com.renrilin.pop.events

import com.google.common.base.Objects
import kotlin.reflect.KClass

/**
 * Implementation for [StreamKey].
 */
internal class StreamKeyImpl<EVENT: DomainEventData>(
        parts: List<StreamNamePart>,
        absolute: Boolean,
        override val eventClass: KClass<EVENT>
): StreamNameImpl(parts, absolute), StreamKey<EVENT> {
    private val hashcode by lazy { Objects.hashCode(parts, absolute) }
    /**
     * Equality ignores eventClass, so keys with equal parts and absolute flag compare equal.
     */
    override fun equals(other: Any?): Boolean =
            (other is StreamKey<*>) && (other.parts == parts) && (other.absolute == absolute)
    override fun hashCode(): Int = hashcode
    override fun toString(): String = super.toSymbolicString()
}
