/*
 * Runtime schema variant that passes its name, version, types and dependencies unchanged to
 * RuntimeSchema.
 */
package com.renrilin.pop.schema

public class ContractRuntimeSchema(
    name: String,
    version: Version,
    types: List<NamedType<*>>,
    dependencies: List<RuntimeSchema>
) : RuntimeSchema(name, version, types, dependencies)
