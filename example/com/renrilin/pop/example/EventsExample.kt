package com.renrilin.pop.example

import com.renrilin.pop.schema.NamedType

/** The example's event types, registered in its schemas. */
val exampleEventTypes: List<NamedType<*>> = listOf()

fun runEventStoreExample() {
}
