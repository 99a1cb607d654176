package com.renrilin.pop.schema

/**
 * Always passes an empty list and null for the remaining RuntimeSchema arguments.
 */
class IntrinsicRuntimeSchema(name: String, version: Version, types: List<NamedType<*>>) :
        RuntimeSchema(name, version, types, listOf(), null)
