/*
 * Singleton domain type whose typeRef always returns the AnyDomainObjectRef singleton.
 */
package com.renrilin.pop.schema

public object AnyDomainObjectType : DomainType() {
    override val typeRef: AnyDomainObjectRef
        get() {
            return AnyDomainObjectRef
        }
}
