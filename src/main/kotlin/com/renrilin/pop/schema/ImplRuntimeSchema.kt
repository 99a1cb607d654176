/*
 * Defines a runtime schema that also keeps a reference to its contract schema.
 */
package com.renrilin.pop.schema

class ImplRuntimeSchema
(
    name : String,
    version : Version,
    types : List<NamedType<*>>,
    dependencies : List<RuntimeSchema>,
    val contractSchema : ContractRuntimeSchema
) : RuntimeSchema(
    name,
    version,
    types,
    dependencies
  )
