/*
 * Extends a permission with a description and the principal types allowed to hold it, for
 * publishing; the parent builds the qualified name from family, resource and action.
 */
package com.renrilin.pop.auth

/**
 * Used when publishing permissions.
 */
class PermissionPublishData(
    serviceFamily: String,
    resource: String,
    action: String,
    val description: String,
    val allowedPrincipalTypes: List<PrincipalType>
) : Permission(
    serviceFamily = serviceFamily,
    resource = resource,
    action = action
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another PermissionPublishData can match, and all five fields must agree.
        if (other !is PermissionPublishData) return false

        if (serviceFamily != other.serviceFamily) return false
        if (resource != other.resource) return false
        if (action != other.action) return false
        if (description != other.description) return false
        if (allowedPrincipalTypes != other.allowedPrincipalTypes) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the parent's hash of the three name parts, then mixes in the two extra
        // fields.
        var result = super.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + allowedPrincipalTypes.hashCode()
        return result
    }
}
