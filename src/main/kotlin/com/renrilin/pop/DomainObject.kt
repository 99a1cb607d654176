package com.renrilin.pop

import com.renrilin.pop.schema.NamedType

abstract class DomainObject : RuntimeObject(), DefaultRenderable {
    abstract override val info__: NamedType<out DomainObject>

    abstract class Dto {
        abstract fun toDomainObject(): DomainObject

        protected fun <T> Res<T>.orReportCreateFailure(): T {
            return when (this) {
                is Success -> value
                is Failure -> throw IllegalArgumentException(error.toString())
            }
        }
    }

    abstract fun toDto() : Dto
}
