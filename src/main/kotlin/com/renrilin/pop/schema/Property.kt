/*
 * Describes one property of a container type by pairing its name with a Kotlin property getter, a
 * lazily resolved domain type and an optional default. The container and the type are passed as
 * lambdas and are resolved only on first use. Validation writes failures into a
 * RuntimeObjectCtorStatus instead of throwing, and tags each failure with this property.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.RuntimeObjectCtorStatus
import kotlin.reflect.KProperty1
import kotlin.reflect.full.cast

class Property<CONTAINER : Any, T>(
    private val getContainer: () -> PropertyContainerType<CONTAINER>,
    val name: String,
    val kprop: KProperty1<CONTAINER, T>,
    type: () -> DomainType,
    val defaultValue: T? = null,
    val isSubject: Boolean = false
) {
    /**
     * The lambda runs on every access because the result is not cached.
     */
    val container: PropertyContainerType<CONTAINER> get() = getContainer.invoke()
    val names by lazy { Names(name) }
    val type: DomainType by lazy { type.invoke() }

    /**
     * The subject is cast to the container's class before it is read, so a subject of another
     * class throws.
     */
    fun getValue(subject: Any): Any? {
        return kprop.get(container.klass.cast(subject))
    }

    fun requireNotNull(
        value: T?,
        status: RuntimeObjectCtorStatus
    ) {
        // Only a property of optional type may be null.
        if (value == null && type !is OptionalType)
            status.applyValidationFailure("value is missing", this)
    }

    /**
     * A null value is replaced with the collection type's default value.
     */
    fun selectNotNull(
        value: T?,
        status: RuntimeObjectCtorStatus
    ): T =
        value ?: (type as CollectionType).defaultValue as T

    fun validate(
        value: Any?,
        status: RuntimeObjectCtorStatus
    ) {
        validate(value, type, status)
    }

    private fun validate(
        value: Any?,
        type: DomainType,
        status: RuntimeObjectCtorStatus
    ) {
        // TODO: introduce true nullability?
        if (value == null) {
            if (type !is OptionalType)
                status.applyValidationFailure("value is missing", this)

            return
        }

        // An optional type is checked against its element type.
        if (type is OptionalType) {
            (value as? OptionalTypeRef)
                ?.let { validate(it.elementType, type.elementType, status) }
                ?: validate(value, type.elementType, status)
            return
        }

        when (type) {
            is CollectionType ->
                type.validate(value)
                    ?.also {
                        // The failure carries the indexes that the collection check returned.
                        status.applyValidationFailure(it.reason, this, it.indexes)
                    }
            else -> {}
        }
    }

    /**
     * Only an empty collection or map is uninteresting. Every other value counts as interesting.
     */
    fun isInterestingValue(value: Any) =
        when (type) {
            is CollectionType -> ((value as? Collection<*>)?.isNotEmpty() ?: (value as? Map<*, *>)?.isNotEmpty()) ?: true
            else -> true
        }
}
