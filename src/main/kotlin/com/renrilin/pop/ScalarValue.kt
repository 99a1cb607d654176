package com.renrilin.pop

import com.renrilin.pop.schema.ScalarConstraint
import com.renrilin.pop.schema.ScalarValueType

/**
 * The base class for all scalar values, i.e. simple, native values like [Boolean], strings, etc.
 *
 * Subclasses should always define both a protected primary constructor and a [ScalarValueType]
 * instance within a companion object:
 * ```
 * class SomeScalarValue protected constructor(value: String): ScalarValue<String>(value) {
 *   companion object: ScalarValueType<SomeScalarValue, String>(
 *           supportedConstraints = setOf('map semantics of supported constraints'),
 *           construct = ::SomeScalarValue) {
 *     // companion impls
 *   }
 * }
 * ```
 */
abstract class ScalarValue<T : Any>: RuntimeObject {
    // Properties
    val value: T

    protected constructor(value: T): super() {
        this.value = value
    }

    /** Get the [ScalarValueType] shape representing this class. */
    abstract override val info__: ScalarValueType<out ScalarValue<T>, T>

    /**
     * Every constraint gets the same status, so with a non-throwing status only the first recorded
     * failure survives.
     */
    protected fun validate(constraints: List<ScalarConstraint<T>>, status: RuntimeObjectCtorStatus) {
        constraints.forEach { it.validate(this.value, status) }
    }

    // Equality
    override fun hashCode(): Int = this.value.hashCode()

    /**
     * Equality also needs the same runtime class, so two scalar types wrapping equal values
     * differ; hashCode uses only the value, which still gives equal objects equal hashes.
     */
    override fun equals(other: Any?): Boolean =
        if (this === other) true
        else if (javaClass != other?.javaClass) false
        else this.value == (other as ScalarValue<*>).value

    // Debug/logging
    override fun toString(): String = this.value.toString()
}
