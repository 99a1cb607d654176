package com.renrilin.pop.auth

/**
 * A permission that could be explicitly assigned to a User.
 * Implements equals and hashCode so permissions can be deduped.
 */
open class Permission @JvmOverloads constructor(
    val serviceFamily: String,
    val resource: String,
    val action: String,
    val qualifiedName: String = "$serviceFamily.$resource.$action",
) {

    /**
     * qualifiedName is left out, so permissions with the same three parts are equal and dedupe
     * even if their qualified names differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Permission) return false

        if (serviceFamily != other.serviceFamily) return false
        if (resource != other.resource) return false
        if (action != other.action) return false

        return true
    }

    /**
     * Uses only the fields equals compares, so equal permissions always hash alike.
     */
    override fun hashCode(): Int {
        var result = serviceFamily.hashCode()
        result = 31 * result + resource.hashCode()
        result = 31 * result + action.hashCode()
        return result
    }
}
