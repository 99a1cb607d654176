/*
 * Failed Res holding a bulletin; value throws, and to() retypes it, keeping the error.
 */
package com.renrilin.pop

import com.renrilin.pop.bulletin.Bulletin

data class Failure<T>(val error: Bulletin) : Res<T>() {
    override val value: Nothing get() = throw IllegalStateException("no value is present")

    fun <U> to(): Res<U> = Failure(error)
}
