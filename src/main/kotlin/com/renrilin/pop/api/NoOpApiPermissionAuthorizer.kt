/*
 * Authorizer that accepts every permission set, including an empty one, without checking anything.
 */
package com.renrilin.pop.api

import com.renrilin.pop.Res
import com.renrilin.pop.auth.Permission

object NoOpApiPermissionAuthorizer : ApiPermissionAuthorizer {
    override fun verifyHasAllPermissions(permissions: Set<Permission>): Res<Unit> =
        Res.SUCCESS
}
