/*
 * Declares a stream pattern with one stream type name, which the plus operators can extend with
 * child patterns or keys. Both from factories build a general pattern and then check what kind it
 * is.
 */
package com.renrilin.pop.events

interface SimpleStreamPattern : StreamPattern {
  val streamTypeName: String

  operator fun plus(child: SimpleStreamPattern): SimpleStreamPattern
  operator fun <CHILD_EVENT : DomainEventData> plus(child: SimpleStreamKey<CHILD_EVENT>): SimpleStreamKey<CHILD_EVENT>

  companion object {
    fun from(path: String): SimpleStreamPattern {
      val (parts, absolute) = parse(path)
      val pattern = buildPattern(parts, absolute)

      // buildPattern can return a pattern that is not simple; such a result is rejected with an
      // exception, not cast.
      if (pattern !is SimpleStreamPattern) {
        throw IllegalArgumentException("Cannot build a simple stream pattern containing '**', or '++'")
      }

      return pattern
    }

    fun from(parts: List<StreamNamePart>, absolute: Boolean): SimpleStreamPattern {
      val pattern = buildPattern(parts, absolute)

      if (pattern !is SimpleStreamPattern) {
        throw IllegalArgumentException("Cannot build a simple stream pattern containing '**', or '++'")
      }

      return pattern
    }
  }
}
