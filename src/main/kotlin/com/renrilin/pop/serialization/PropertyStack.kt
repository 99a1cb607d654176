/*
 * Records the property and list-index path of a nested traversal as a stack. Callers push when
 * entering a property or element and pop when leaving it, so pathStackAsString can describe the
 * current location.
 */
package com.renrilin.pop.serialization

import com.renrilin.pop.LiteralIndex
import com.renrilin.pop.schema.Property
import java.util.Stack

internal class PropertyStack {
    private val pathStack = Stack<Any>()
    fun isEmpty(): Boolean = pathStack.isEmpty()
    fun push(property: Property<*, *>) {
        pathStack.push(property)
    }
    fun push(index: LiteralIndex) {
        pathStack.push(index)
    }
    fun pop() {
        pathStack.pop()
    }
    /**
     * Folds from bottom to top: a stack holding property a, then index 3, gives "path $.a[3]", and
     * an empty stack gives "path $".
     */
    fun pathStackAsString(): String =
        "path $" + pathStack
            .fold(StringBuilder(), fun(acc: StringBuilder, item: Any): StringBuilder =
                when (item) {
                    is Property<*, *> -> acc.append(".${item.names.camelCase}")
                    is LiteralIndex -> acc.append("[${item.value}]")
                    else -> acc.append("")
                }
            ).toString()
}
