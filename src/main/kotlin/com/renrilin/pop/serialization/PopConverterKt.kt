@file:JvmName("PopConverterKt")

package com.renrilin.pop.serialization

import com.renrilin.pop.Failure
import com.renrilin.pop.Res
import com.renrilin.pop.Success
import com.renrilin.pop.schema.DomainTypeRef
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * The bytes are read only after a successful serialize. On failure, any partial output is dropped
 * and only the error is passed on.
 */
public fun PopConverter.serialize(subject: Any?, type: DomainTypeRef? = null): Res<SerializedObject> =
    ByteArrayOutputStream().use { stream ->
        this.serialize(subject, type, stream).let { thisIv ->
            when (thisIv) {
                is Failure -> Failure(thisIv.error)
                is Success -> {
                    stream.flush()
                    val bs = stream.toByteArray()
                    Success(SerializedObject(thisIv.value, bs))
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
