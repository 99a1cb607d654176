package com.renrilin.pop.serialization

import com.renrilin.pop.schema.DomainTypeRef
import java.nio.charset.Charset
import kotlin.text.Charsets

/**
 * A [PopContentType] that also carries a [charset]. When the charset is not UTF-8, its
 * lower-cased name is appended to the symbolic string as `; charset=...`.
 */
abstract class CharacterContentType protected constructor(
        messageType: DomainTypeRef?,
        val charset: Charset
): PopContentType(messageType) {

    abstract fun withCharset(charset: Charset): CharacterContentType

    /**
     * Built once on first use; charset is a val, so the cached value stays valid. For ISO-8859-1
     * the suffix is "; charset=iso-8859-1".
     */
    protected val text: String by lazy {
        if (charset == Charsets.UTF_8) {
            super.toSymbolicString()
        } else {
            super.toSymbolicString() + "; charset=${charset.name().toLowerCase()}"
        }
    }

    override fun toSymbolicString(): String = text
}
