package com.renrilin.pop.auth

/**
 * A logical grouping for access.
 */
abstract class Resource(
    val name: String
) {

    /**
     * @return All permissions belonging to the resource.
     */
    abstract fun getAllPermissions(): Set<PermissionPublishData>
}
