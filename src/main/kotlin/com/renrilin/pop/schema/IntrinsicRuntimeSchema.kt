package com.renrilin.pop.schema

/**
 * Always passes an empty list for the remaining RuntimeSchema argument, the dependencies.
 */
class IntrinsicRuntimeSchema(name: String, version: Version, types: List<NamedType<*>>) :
        RuntimeSchema(name, version, types, listOf())
