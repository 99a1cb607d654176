/*
 * Holds CEF objects and renders them as one string per message, one object per line.
 */
package com.renrilin.pop.serialization.cef

import java.io.Serializable

data class CefMessage(
        val content: List<CefObject>
): Serializable {

    /**
     * Computed on first access and then reused. For three objects it adds two line separators, and
     * empty content gives an empty string.
     */
    val cefMessageString: String by lazy {
        val sb = StringBuilder()
        var counter = 0
        for (element in content) {
            sb.append(element.cefString)
            if (counter < content.size - 1) {
                sb.append(System.lineSeparator())
                counter++
            }
        }
        sb.toString()
    }
}
