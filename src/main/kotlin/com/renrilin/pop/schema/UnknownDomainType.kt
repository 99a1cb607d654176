/*
 * Declares the runtime-domain named type unknown_domain_object, schema 1, backed by
 * UnknownDomainObject.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.serialization.UnknownDomainObject

object UnknownDomainType: NamedType<UnknownDomainObject>(
    domainName = "runtime",
    name = "unknown_domain_object",
    schema = 1,
    klass = UnknownDomainObject::class)
