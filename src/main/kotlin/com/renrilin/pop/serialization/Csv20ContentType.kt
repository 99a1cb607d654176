package com.renrilin.pop.serialization

import com.renrilin.pop.schema.DomainTypeRef
import java.nio.charset.Charset
import kotlin.text.Charsets

/**
 * Represents the "text/csv" content-type.
 *
 * This format optionally supports a specific message type.
 *
 * This content-type can have the following forms:
 *   * `text/csv`
 *   * `x-pop/csv20`
 *   * either of the above followed by `; charset=...` when the charset is not UTF-8
 *
 * Encoding is always `csv20`.
 */
class Csv20ContentType(
    messageType: DomainTypeRef? = null,
    charset: Charset = DEFAULT_CHARSET
): CharacterContentType(messageType, charset) {
    override val baseMediaType: String
        get() = BASE_MEDIA_TYPE

    override val popEncoding: String
        get() = ENCODING

    override fun withMessageType(messageType: DomainTypeRef?): Csv20ContentType =
            if (messageType != this.messageType) Csv20ContentType(messageType, charset) else this

    /**
     * The same instance comes back when the charset is equal; a different charset yields a new
     * instance with the same message type.
     */
    override fun withCharset(charset: Charset): Csv20ContentType =
            if (charset != this.charset) Csv20ContentType(messageType, charset) else this

    override fun equals(other: Any?): Boolean =
            other is Csv20ContentType &&
                    other.baseMediaType == baseMediaType &&
                    other.messageType == messageType &&
                    other.popEncoding == popEncoding &&
                    other.charset == charset

    /**
     * Hash comes from the cached symbolic string, so it is computed once per instance; a UTF-8
     * charset adds nothing to it.
     */
    override fun hashCode(): Int = text.hashCode()

    companion object {
        const val BASE_MEDIA_TYPE = "text/csv"
        const val ENCODING = "csv20"
        const val SHORTHAND = "x-pop/csv20"
        val DEFAULT_CHARSET: Charset = Charsets.UTF_8
    }
}
