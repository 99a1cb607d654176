package com.renrilin.pop.serialization

import com.renrilin.pop.schema.DomainTypeRef
import java.nio.charset.Charset
import kotlin.text.Charsets

/**
 * Represents the "text/x-cef" content-type.
 *
 * This format optionally supports a specific message type.
 *
 * This content-type can have the following forms:
 *   * `text/x-cef`
 *   * `x-pop/cef20`
 *   * either of the above followed by `; charset=...` when the charset is not UTF-8
 *
 * Encoding is always `cef20`.
 */
class Cef20ContentType(
    messageType: DomainTypeRef? = null,
    charset: Charset = DEFAULT_CHARSET
): CharacterContentType(messageType, charset) {
    override val baseMediaType: String
        get() = BASE_MEDIA_TYPE

    override val popEncoding: String
        get() = ENCODING

    /**
     * Returns this instance when the message type is unchanged, so callers can compare by identity
     * to detect a change; otherwise a new instance keeps the current charset.
     */
    override fun withMessageType(messageType: DomainTypeRef?): Cef20ContentType =
            if (messageType != this.messageType) Cef20ContentType(messageType, charset) else this

    override fun withCharset(charset: Charset): Cef20ContentType =
            if (charset != this.charset) Cef20ContentType(messageType, charset) else this

    override fun equals(other: Any?): Boolean =
            other is Cef20ContentType &&
                    other.baseMediaType == baseMediaType &&
                    other.messageType == messageType &&
                    other.popEncoding == popEncoding &&
                    other.charset == charset

    /**
     * Hashes the cached symbolic string, which includes the charset only when it is not UTF-8.
     */
    override fun hashCode(): Int = text.hashCode()

    companion object {
        const val BASE_MEDIA_TYPE = "text/x-cef"
        const val ENCODING = "cef20"
        const val SHORTHAND = "x-pop/cef20"
        val DEFAULT_CHARSET: Charset = Charsets.UTF_8
    }
}
