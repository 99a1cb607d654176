/*
 * Negative Out holding a message; castOut retypes its value side.
 */
package com.renrilin.pop

data class No<out YES, out T>(val message: T) : Out<YES, T>() {
    fun <U> castOut(): Out<U, T> = No(message)
}
