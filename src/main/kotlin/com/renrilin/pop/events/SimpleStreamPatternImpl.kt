/*
 * Implements simple patterns whose plus operators join paths and rebuild the result through the
 * checking factories.
 */
package com.renrilin.pop.events

internal open class SimpleStreamPatternImpl
internal constructor(parts: List<StreamNamePart>, absolute: Boolean) : StreamPatternImpl(parts, absolute), SimpleStreamPattern {
  // Taken from the last part, so an empty parts list throws when the object is built.
  override val streamTypeName = parts.last().type

  override fun plus(child: SimpleStreamPattern): SimpleStreamPattern {
    // An absolute child replaces the parent's path. A relative child is appended and keeps the
    // parent's absolute flag.
    if (child.absolute) return child

    return SimpleStreamPattern.from(parts + child.parts, absolute)
  }

  override fun <CHILD_EVENT : DomainEventData> plus(child: SimpleStreamKey<CHILD_EVENT>): SimpleStreamKey<CHILD_EVENT> {
    if (child.absolute) return child

    return SimpleStreamKey.from(parts + child.parts, absolute, child.eventClass)
  }
}
