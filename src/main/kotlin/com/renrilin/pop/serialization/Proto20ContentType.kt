/*
 * Protobuf content type in which the base media type and encoding are fixed, so only the message
 * type varies between instances.
 */
package com.renrilin.pop.serialization

import com.renrilin.pop.schema.DomainTypeRef

/**
 * Pop-aware content type for the proto20 encoding.
 *
 */
internal class Proto20ContentType(messageType: DomainTypeRef? = null) : PopContentType(messageType) {
    companion object {
        const val BASE_MEDIA_TYPE = "application/x-protobuf"
        const val SHORTHAND = "x-pop/proto20"
        const val ENCODING = "proto20"
    }

    override val baseMediaType: String
        get() = BASE_MEDIA_TYPE

    override val popEncoding: String
        get() = ENCODING

    override fun withMessageType(messageType: DomainTypeRef?) =
        Proto20ContentType(messageType)

    /**
     * Built on first use and reused by both toSymbolicString and hashCode.
     */
    private val text by lazy { super.toSymbolicString() }

    override fun toSymbolicString() = text

    /**
     * The media type and encoding are constants, so in practice two instances differ only by
     * messageType.
     */
    override fun equals(other: Any?): Boolean = other is Proto20ContentType && other.baseMediaType == this.baseMediaType && other.messageType == this.messageType && other.popEncoding == this.popEncoding

    override fun hashCode(): Int = this.text.hashCode()
}
