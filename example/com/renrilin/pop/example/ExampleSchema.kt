/*
 * Builds the example's runtime schemas from the event and API type lists. It also builds the
 * DomainMap that the serializers, both HTTP-RPC sides and the event repository share.
 */
package com.renrilin.pop.example

import com.renrilin.pop.schema.ContractRuntimeSchema
import com.renrilin.pop.schema.DomainMap
import com.renrilin.pop.schema.ImplRuntimeSchema
import com.renrilin.pop.schema.Version

/**
 * The example domain's schemas. The example uses one set of classes for both the contract and
 * the implementation, so both schemas list the same types.
 */
val exampleContractRuntimeSchema: ContractRuntimeSchema = ContractRuntimeSchema(
    "example",
    Version(1, 0, 0),
    exampleEventTypes + exampleApiTypes,
    emptyList(),
)

val exampleImplRuntimeSchema: ImplRuntimeSchema = ImplRuntimeSchema(
    "example",
    Version(1, 0, 0),
    exampleEventTypes + exampleApiTypes,
    emptyList(),
    exampleContractRuntimeSchema,
)

/**
 * Only the implementation schema is passed in; it carries the contract schema with it.
 */
val exampleDomainMap: DomainMap = DomainMap(arrayOf(exampleImplRuntimeSchema))
