package com.renrilin.pop.auth

/**
 * A collection of logically related services.
 */
abstract class ServiceFamily(
    val name: String
) {

    /**
     * @return All permissions belonging to the family.
     */
    abstract fun getAllPermissions(): Set<PermissionPublishData>
}
