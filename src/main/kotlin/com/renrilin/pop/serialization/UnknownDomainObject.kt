package com.renrilin.pop.serialization

import com.renrilin.pop.DomainObject
import com.renrilin.pop.RenderContext
import com.renrilin.pop.schema.UnknownDomainType

/**
 * [UnknownDomainObject] represents the type of any dto whose precise type is not known to a map of domain types.
 */
object UnknownDomainObject : DomainObject() {
    override fun toDto(): Dto = Dto
    override val info__: UnknownDomainType get() = UnknownDomainType

    override fun renderDefault(context: RenderContext): String = "UnknownDomainObject"

    /**
     * Object and Dto map to each other as singletons, so a round trip always returns the same
     * instance.
     */
    object Dto: DomainObject.Dto() {
        override fun toDomainObject(): UnknownDomainObject = UnknownDomainObject
    }

}
