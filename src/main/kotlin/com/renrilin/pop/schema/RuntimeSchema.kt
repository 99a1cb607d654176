package com.renrilin.pop.schema

sealed class RuntimeSchema(
    val name: String,
    val version: Version,
    val types: List<NamedType<*>>,
    val dependencies: List<RuntimeSchema>
) {

    private val typerefMap: Map<NamedTypeRef, NamedType<*>>

    init {
        typerefMap = types.associateBy { it.typeRef }
    }

    operator fun get(ref: NamedTypeRef): NamedType<*>? {
        return typerefMap[ref]
    }

    /**
     * Keeps the highest version per schema name; on equal versions the first one seen wins.
     */
    fun collect(mostRecentSchemas: MutableMap<String, RuntimeSchema>) {
        // If we have already seen a schema for the same domain whose version is the same or
        // newer than ours, then stop here.
        val schema = mostRecentSchemas[this.name]
        if (schema != null && this.version <= schema.version) {
            // A skipped schema's dependencies are not visited either.
            return
        }

        // Add ourselves to the set, then recursively drill into our dependencies, stopping at any
        // chain of dependencies where a newer version (or the same version) of that schema's
        // dependencies has already been seen.
        mostRecentSchemas[this.name] = this
        dependencies.forEach { it.collect(mostRecentSchemas) }
    }

    companion object {
        val INTRINSIC = IntrinsicRuntimeSchema(
            "intrinsics",
            Version(1, 0, 0),
            listOf(
                BooleanType,
                IntType,
                LongType,
                FloatType,
                StringType,
                GuidType,
                TimestampType,
                BulletinType.BASE_TYPE
            )
        )
    }
}
