/*
 * Defines the contract that every format converter fulfils: map a value and an optional domain
 * type reference to a stream and back, using the shared RuntimeMap to resolve Kotlin classes to
 * registered named types. Subclasses implement the stream-based serialize, stream and deserialize
 * methods. The two top-level extensions wrap those methods with in-memory buffers so callers can
 * work with byte arrays. Serialize returns the produced content type together with the bytes.
 */
package com.renrilin.pop.serialization

import com.renrilin.pop.DomainObject
import com.renrilin.pop.Failure
import com.renrilin.pop.Res
import com.renrilin.pop.RuntimeObject
import com.renrilin.pop.Success
import com.renrilin.pop.schema.DomainTypeRef
import com.renrilin.pop.schema.NamedType
import com.renrilin.pop.schema.RuntimeMap
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlin.reflect.KClass

public abstract class PopConverter(
    protected val runtimeMap: RuntimeMap
) {

    public abstract fun getContentType(klass: KClass<out RuntimeObject> = RuntimeObject::class): PopContentType

    public abstract fun serialize(subject: Any?, typeref: DomainTypeRef?, stream: OutputStream): Res<out PopContentType>

    public abstract fun stream(subjectShell: DomainObject, typeref: DomainTypeRef?, stream: OutputStream, subjectWriter: (SubjectWriter) -> Unit): Res<out PopContentType>

    public abstract fun deserialize(
        type: DomainTypeRef?,
        stream: InputStream
    ): Res<out Any>

    /**
     * Declared as Nothing so it can sit in expression position, for example on the right of an
     * elvis operator.
     */
    protected fun reportUnknownDomainObject(klass: KClass<*>, paramName: String): Nothing =
        throw IllegalArgumentException("$paramName type '${klass.simpleName}' is not a supported domain object. Ensure all expected domains are registered with the DomainMap.")

    /**
     * Yields the success value directly; on Failure the action runs with the failure as receiver
     * and must supply a T itself or leave by throwing.
     */
    protected fun <T> Res<T>.orWhenFailed(action: Failure<T>.() -> T): T =
        when (this) {
            is Failure -> action(this)
            is Success -> this.value
        }

    /**
     * Throws IllegalArgumentException rather than returning null when the class has no entry in
     * runtimeMap.
     */
    protected fun <T : RuntimeObject> getTypeOrThrow(klass: KClass<T>): NamedType<*> =
        runtimeMap.get(klass)
            ?: throw IllegalArgumentException("Type '${klass.qualifiedName}' is not a supported domain object. Ensure all expected domains are registered with the DomainMap.")
}

public fun PopConverter.serialize(subject: Any?, type: DomainTypeRef? = null): Res<SerializedObject> =
    ByteArrayOutputStream().use { stream ->
        this.serialize(subject, type, stream).let { result ->
            when (result) {
                is Failure -> Failure(result.error)
                is Success -> {
                    stream.flush()
                    // toByteArray hands back a fresh copy, so the bytes stay usable after use
                    // closes the buffer.
                    val bytes = stream.toByteArray()
                    Success(SerializedObject(result.value, bytes))
                }
            }
        }
    }

public fun PopConverter.deserialize(
    content: ByteArray,
    type: DomainTypeRef? = null
): Res<out Any> = ByteArrayInputStream(content).use { stream ->
    this.deserialize(type, stream)
}
