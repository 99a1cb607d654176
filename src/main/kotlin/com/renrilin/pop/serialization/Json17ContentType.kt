package com.renrilin.pop.serialization

import com.renrilin.pop.schema.DomainTypeRef
import java.nio.charset.Charset
import kotlin.text.Charsets

/**
 * Represents the "application/json" content-type.
 *
 * This content-type optionally supports a specific message type.
 *
 * This content-type can have the following forms:
 *   * `application/json`
 *   * `x-pop/json17`
 *   * either of the above followed by `; charset=...` when the charset is not UTF-8
 *
 * Encoding is always `json17`.
 */
class Json17ContentType(
    messageType: DomainTypeRef? = null,
    charset: Charset = DEFAULT_CHARSET
): CharacterContentType(messageType, charset) {
    override val baseMediaType: String
        get() = BASE_MEDIA_TYPE

    override val popEncoding: String
        get() = ENCODING

    /**
     * An unchanged message type returns this instance rather than a copy; a new one keeps the
     * current charset.
     */
    override fun withMessageType(messageType: DomainTypeRef?): Json17ContentType =
            if (messageType != this.messageType) Json17ContentType(messageType, charset) else this

    override fun withCharset(charset: Charset): Json17ContentType =
            if (charset != this.charset) Json17ContentType(messageType, charset) else this

    /**
     * Equality requires the same class, so a JSON type never equals a CSV or CEF type with
     * matching fields.
     */
    override fun equals(other: Any?): Boolean =
            other is Json17ContentType &&
                    other.baseMediaType == baseMediaType &&
                    other.messageType == messageType &&
                    other.popEncoding == popEncoding &&
                    other.charset == charset

    /**
     * Hash reuses the lazily built symbolic string.
     */
    override fun hashCode(): Int = text.hashCode()

    companion object {
        const val BASE_MEDIA_TYPE = "application/json"
        const val ENCODING = "json17"
        const val SHORTHAND = "x-pop/json17"
        val DEFAULT_CHARSET: Charset = Charsets.UTF_8
    }
}
