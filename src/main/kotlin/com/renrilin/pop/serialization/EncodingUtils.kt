package com.renrilin.pop.serialization

import java.nio.ByteBuffer
import java.nio.charset.Charset
import kotlin.text.Charsets

/**
 * Decodes these bytes into a string using [charset].
 */
fun ByteArray.asText(charset: Charset = Charsets.UTF_8): String =
        charset.decode(ByteBuffer.wrap(this)).toString()

/**
 * Encodes this string with [charset] and copies the result into a new ByteArray.
 */
fun String.asByteArray(charset: Charset = Charsets.UTF_8): ByteArray {
    // The buffer's backing array may be longer than the encoded bytes, so only the remaining bytes
    // are copied.
    val buffer = charset.encode(this)
    val bytes = ByteArray(buffer.remaining())
    buffer.get(bytes)
    return bytes
}
