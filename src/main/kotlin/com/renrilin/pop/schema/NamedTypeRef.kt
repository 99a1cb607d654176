/*
 * References a named type by domain, name and schema.
 */
package com.renrilin.pop.schema

data class NamedTypeRef(
        val typeDomain: String,
        val typeName: String,
        val typeSchema: Int = 1
) : DomainTypeRef() {

    /**
     * Example: d, t, schema 2 gives d::t/2; invariantTypeString drops the /2.
     */
    override val messageTypeString: String
        get() = "$typeDomain::$typeName/$typeSchema"

    val invariantTypeString: String
        get() = "$typeDomain::$typeName"
}
