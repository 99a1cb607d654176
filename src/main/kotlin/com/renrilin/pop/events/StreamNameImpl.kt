/*
 * Stream name without wildcards; appending rebuilds through the factories, so the combined parts
 * are normalized again, e.g. '.' parts dropped.
 */
package com.renrilin.pop.events

/**
 * Implementation class for [StreamName].  Most functionality is delegated to super.
 */
internal open class StreamNameImpl(
        parts: List<StreamNamePart>,
        absolute: Boolean
): SimpleStreamPatternImpl(parts, absolute), StreamName {
    override fun getIdFor(type: String): String? = parts.find { it.type == type }?.id
    /**
     * An absolute child replaces us; otherwise "a:1" plus "b:2" gives "a:1/b:2" with our absolute
     * flag.
     */
    override fun plus(child: StreamName): StreamName = when {
        (child.absolute) -> child
        else -> StreamName.from(parts + child.parts, absolute)
    }
    override fun <CHILD_EVENT: DomainEventData> plus(child: StreamKey<CHILD_EVENT>): StreamKey<CHILD_EVENT> = when {
        (child.absolute) -> child
        else -> StreamKey.from(parts + child.parts, absolute, child.eventClass)
    }
}
