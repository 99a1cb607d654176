/*
 * Defines the two fixed kinds a principal can have, as an enum.
 */
package com.renrilin.pop.auth

enum class PrincipalType {
    /**
     * Declaration order sets the ordinals: USR is 0 and SVC is 1.
     */
    USR, SVC
}
