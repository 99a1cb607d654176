/*
 * Records validation failures raised while a runtime object is built. In throwing mode each
 * failure is thrown at once. Otherwise the status keeps one failure, which failed, toResultWith
 * and ifFailed report. All three read it through failureMessage as a Messages.ValidationFailed.
 */
package com.renrilin.pop

import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.schema.Property

class RuntimeObjectCtorStatus(private val throwOnFailure: Boolean = false) {
    private var failure: RuntimeObjectValidationException? = null

    val failed: Boolean get() = this.failure != null

    fun applyValidationFailure(
            reason: String,
            property: Property<*, *>? = null,
            indexes: List<Index>? = null) {
        if (throwOnFailure) {
            throw RuntimeObjectValidationException(reason, property, indexes)
        } else if (this.failure == null) {
            this.failure = RuntimeObjectValidationException(reason, property, indexes)
        }
    }

    fun <T> toResultWith(value: T): Res<T> =
            if (this.failure == null) Success(value) else Failure(this.failureMessage)

    inline fun ifFailed(action: (Messages.ValidationFailed) -> Unit) {
        if (this.failed) {
            action(this.failureMessage)
        }
    }

    /**
     * Reading this with no recorded failure throws IllegalStateException; a missing name or index
     * becomes an empty string.
     */
    val failureMessage: Messages.ValidationFailed get() = (this.failure ?: error("This status has not noticed a failure"))
            .run { Messages.ValidationFailed(
                    reason = this.reason,
                    name = this.property?.kprop?.name ?: "",
                    index = this.localIndexString ?: "") }
}
