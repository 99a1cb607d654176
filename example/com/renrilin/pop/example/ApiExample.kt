package com.renrilin.pop.example

import com.renrilin.pop.schema.NamedType

/** The example's API types, registered in its schemas. */
val exampleApiTypes: List<NamedType<*>> = listOf()

fun runApiExample() {
}
