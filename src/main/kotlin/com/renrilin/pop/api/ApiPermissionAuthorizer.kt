/*
 * Contract for checking that the caller holds every permission in a set.
 */
package com.renrilin.pop.api

import com.renrilin.pop.Res
import com.renrilin.pop.auth.Permission

interface ApiPermissionAuthorizer {
    fun verifyHasAllPermissions(permissions:Set<Permission>):Res<Unit>
}
