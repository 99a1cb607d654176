/*
 * Runs the event store example, then the API example over HTTP.
 */
package com.renrilin.pop.example

/**
 * The library's example: a small domain written the way generated code uses pop, run end to end.
 */
fun main() {
    runEventStoreExample()
    runApiExample()
}
