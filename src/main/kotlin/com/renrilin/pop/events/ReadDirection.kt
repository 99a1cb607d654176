/*
 * Two read directions for reads: FORWARD and BACKWARD.
 */
package com.renrilin.pop.events

enum class ReadDirection {
    FORWARD, BACKWARD
}
