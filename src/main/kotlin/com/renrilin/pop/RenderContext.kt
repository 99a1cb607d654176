/*
 * Turns any object into text. DEFAULT prints null as "null", returns strings as they are, unwraps
 * scalar values recursively, hands renderables to renderDefault with itself as context, and
 * otherwise uses toString.
 */
package com.renrilin.pop

interface RenderContext {
    fun render(subject: Any?, format: Any? = null): String

    companion object {
        val DEFAULT = object : RenderContext {
            override fun render(subject: Any?, format: Any?): String {
                return when (subject) {
                    null -> "null"
                    is String -> subject
                    is ScalarValue<*> -> render(subject.value, format)
                    is DefaultRenderable -> subject.renderDefault(this)
                    else -> subject.toString()
                }
            }
        }
    }
}
