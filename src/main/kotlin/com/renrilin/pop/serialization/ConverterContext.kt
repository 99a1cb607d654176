package com.renrilin.pop.serialization

/**
 * This indicates the context in which a [PopConverter] is intended to be used: whether
 * it should behave as a domain-type converter or as an implementation converter.
 */
enum class ConverterContext {
    /** Indicates that a converter should behave as if it were in the domain context. */
    DOMAIN,
    /** Indicates that a converter should behave as if it were in the impl context. */
    IMPL
}
