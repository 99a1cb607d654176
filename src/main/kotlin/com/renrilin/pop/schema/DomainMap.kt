package com.renrilin.pop.schema

import com.renrilin.pop.runtime_msg.runtimeMsgImplRuntimeSchema

/**
 * Builds the data structures used to look up schemas at runtime.
 *
 * The [runtimeSchemas] param provides the implementation classes
 * since this class is specific to implementation domain concepts.
 *
 * This object provides a [RuntimeMap] which can translate to implementation types.
 */
class DomainMap(runtimeSchemas: Array<RuntimeSchema>, aliases: Map<String, String> = mapOf()) {

    /**
     * The schemas which are provided but not defined in the service definition.
     */
    companion object {
        private val implicitSchemas: List<RuntimeSchema> = listOf(
            RuntimeSchema.INTRINSIC,
            runtimeMsgImplRuntimeSchema
        )
    }

    /**
     * A [RuntimeMap] of the contract defined types.
     * This map should only be used for non-instance based operations since we have no implementation classes.
     */
    val contractRuntimeMap: RuntimeMap

    /**
     * A [RuntimeMap] able to return implementation types which can be instantiated.
     *
     * A mixed mode [RuntimeMap] with access to the [contractRuntimeMap] and passing it down.
     */
    val implRuntimeMap: RuntimeMap

    init {
        // Implicit schemas come first, and each implementation schema is swapped for its contract
        // schema so this map holds contract types only.
        val contractSchemas = (implicitSchemas + runtimeSchemas).map {
            if (it is ImplRuntimeSchema) it.contractSchema else it
        }
        contractRuntimeMap = RuntimeMap(contractSchemas, aliases)
        // Contract-only schemas are dropped because they have no implementation classes.
        val implSchemas = (implicitSchemas + runtimeSchemas).mapNotNull {
            if (it is ContractRuntimeSchema) null else it
        }
        // Must be built after contractRuntimeMap, which it receives.
        implRuntimeMap = RuntimeMap(implSchemas, aliases, contractRuntimeMap)
    }
}
