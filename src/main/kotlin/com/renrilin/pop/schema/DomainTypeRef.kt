/*
 * Parses a textual type reference into a DomainTypeRef tree, returning Yes with the tree or No
 * with an error message. Constructed forms such as opt[...] or map[...] are tried first and parse
 * their inner text recursively. The domain::name/schema form is tried next, and the literal any
 * last.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.No
import com.renrilin.pop.Out
import com.renrilin.pop.Yes
import com.renrilin.pop.map
import com.renrilin.pop.or
import java.util.regex.Pattern

sealed class DomainTypeRef {

  abstract val messageTypeString: String

  companion object {

    /**
     * The greedy inner group plus matches() means the brackets must wrap the whole rest of the
     * string, e.g. "list[opt[a::b]]" gives prefix list and inner "opt[a::b]".
     */
    private val constructedTypeRefPattern = Pattern.compile("(opt|patch|list|set|map)\\[(.+)]")
    private val mapKeyValueSeparatorPattern = Pattern.compile("\\s*,\\s*")

    private val namedTypeRefPattern =
        Pattern.compile("([a-z0-9_]+)::([a-z0-9_\\.]+)(?:/([0-9]{1,6}))?")

    fun from(messageType: String): Out<DomainTypeRef, String> {
      val constructedMatcher = constructedTypeRefPattern.matcher(messageType)
      if (constructedMatcher.matches()) {
        val innerTypeString = constructedMatcher.group(2)
        return when (constructedMatcher.group(1)) {
          "opt" -> from(innerTypeString).map { t -> OptionalTypeRef(t) }
          "patch" -> from(innerTypeString).map { t -> PatchTypeRef(t) }
          "list" -> from(innerTypeString).map { t -> ListTypeRef(t) }
          "set" -> from(innerTypeString).map { t -> SetTypeRef(t) }
          "map" -> {
            // The inner text is split at its first comma, e.g. "a::k, b::v" gives key "a::k" and
            // value "b::v".
            val keyValuePair = innerTypeString.split(mapKeyValueSeparatorPattern, 2)
            if (keyValuePair.size != 2) {
              return No("map[] requires key type and value type separated by a comma")
            }
            // A failed parse of the key is returned as is; a key that parses but is not a
            // NamedTypeRef, e.g. "list[a::b]", gets the key error instead.
            val key = from(keyValuePair[0]).or { return it } as? NamedTypeRef
                ?: return No("map key must be a simple type ref")
            val value = from(keyValuePair[1]).or { return it }
            Yes(MapTypeRef(key, value))
          }
          else -> {
            No("'${constructedMatcher.group(1)}' is not a valid constructed Pop type")
          }
        }
      }
      val namedMatcher = namedTypeRefPattern.matcher(messageType)
      if (namedMatcher.matches()) {
        val domain = namedMatcher.group(1)
        val typeName = namedMatcher.group(2)
        // The schema defaults to 1 when the /N suffix is absent: "core::user" gives 1 and
        // "core::user/3" gives 3. The pattern caps it at six digits, so toInt cannot overflow.
        val schema = namedMatcher.group(3)?.toInt() ?: 1
        return Yes(NamedTypeRef(domain, typeName, schema))
      }
      if (messageType == "any") {
        return Yes(AnyDomainObjectRef)
      }
      return No("'$messageType' is not a recognized Pop type")
    }
  }
}
