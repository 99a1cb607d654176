/*
 * Describes a content type with no dedicated class, keeping the base media type, pop encoding,
 * message type and optional charset exactly as given.
 */
package com.renrilin.pop.serialization

import com.renrilin.pop.schema.DomainTypeRef
import java.nio.charset.Charset
import java.util.Locale

class UnknownContentType(
    override val baseMediaType: String,
    override val popEncoding: String?,
    messageType: DomainTypeRef?,
    val charset: Charset?
) : PopContentType(messageType = messageType) {

    /**
     * Built once, on first use: the parent's symbolic string plus "; charset=" and the lowercased
     * charset name when one is set, so UTF-8 adds "; charset=utf-8".
     */
    val text: String by lazy { "${super.toSymbolicString()}${charset?.let { "; charset=${it.name().lowercase(Locale.getDefault())}" } ?: ""}" }

    override fun withMessageType(messageType: DomainTypeRef?): PopContentType =
        UnknownContentType(baseMediaType, popEncoding, messageType, charset )

    override fun equals(other: Any?): Boolean {
        return other is UnknownContentType &&
                other.baseMediaType == this.baseMediaType &&
                other.messageType == this.messageType &&
                other.popEncoding == this.popEncoding &&
                other.charset == this.charset
    }

    /**
     * The hash comes from the rendered text rather than from the fields compared in equals.
     */
    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun toSymbolicString(): String = text


}
