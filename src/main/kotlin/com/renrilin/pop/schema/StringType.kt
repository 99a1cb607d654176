/*
 * Declares the intrinsics-domain type string, backed by Kotlin String.
 */
package com.renrilin.pop.schema

object StringType: IntrinsicType<String>(
    domainName = "intrinsics",
    name = "string",
    klass = String::class)
