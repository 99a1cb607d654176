/*
 * Models one CEF event and renders it as a single text line. Header fields are backslash-escaped
 * by escapeField, and line breaks in them are rejected. The nested Extension map is rendered by
 * escaping each key and value separately. cefString joins the version, the six escaped header
 * fields and the extension text with pipes, and builds the result once on first use.
 */
package com.renrilin.pop.serialization.cef

import java.io.Serializable
import java.util.regex.Pattern

data class CefObject(
    val cefVersion: Int = 0,
    val deviceVendor: String = "",
    val deviceProduct: String = "",
    val deviceVersion: String = "",
    val id: String = "",
    val name: String = "",
    val severity: Int = 0,
    val extension: Extension = Extension(mapOf())
) : Serializable {

    init {
        // Both bounds are inclusive: 0 and 10 are accepted, while 11 or -1 fail when the object is
        // built.
        if (severity < 0 || severity > 10) {
            throw IllegalArgumentException("Severity outside of 0-10 range.")
        }
    }

    companion object {
        private val ESCAPE_FIELD = Pattern.compile("([|\\\\])")
        private val ESCAPE_EXTENSION_VALUE = Pattern.compile("[\\\\=\r\n]")
        private val ESCAPE_EXTENSION_KEY = Pattern.compile("=")
        private val INVALID_FIELD = Pattern.compile("[\r\n]")
        private val INVALID_EXTENSION_KEY = Pattern.compile("\\s")

        fun escapeExtensionKey(key: String?): String? {
            if (key == null) {
                return null
            }
            if (INVALID_EXTENSION_KEY.matcher(key).find()) {
                throw IllegalArgumentException("Matched invalid character for key $key")
            }
            // Any whitespace in a key throws; otherwise "a=b" becomes "a\=b".
            return ESCAPE_EXTENSION_KEY.matcher(key).replaceAll("\\\\=")
        }

        // Backslash-escapes '\' and '=' and turns line breaks into literal \n and \r
        fun escapeExtensionValue(value: String?): String? {
            if (value == null) {
                return null
            }
            val m = ESCAPE_EXTENSION_VALUE.matcher(value)
            var sb = StringBuffer(value.length)
            while (m.find()) {
                // Each match is one character, and its first char picks the replacement; for
                // example "x=1" followed by a newline becomes x\=1\n written as literal text.
                when (m.group(0)[0]) {
                    '=' -> m.appendReplacement(sb, "\\\\=")
                    '\n' -> m.appendReplacement(sb, "\\\\n")
                    '\r' -> m.appendReplacement(sb, "\\\\r")
                    '\\' -> m.appendReplacement(sb, "\\\\\\\\")
                }
            }
            m.appendTail(sb)
            return sb.toString()
        }

        fun escapeField(field: String?): String? {
            if (field == null) {
                return null
            }
            if (INVALID_FIELD.matcher(field).find()) {
                throw IllegalArgumentException("Matched invalid character for field $field")
            }
            // The $1 puts the matched pipe or backslash back after a new backslash, so "a|b"
            // becomes "a\|b".
            return ESCAPE_FIELD.matcher(field).replaceAll("\\\\$1")
        }
    }

    val cefString by lazy {
        "CEF:$cefVersion|${escapeField(deviceVendor)}|${escapeField(deviceProduct)}|${escapeField(deviceVersion)}" +
                "|${escapeField(id)}|${escapeField(name)}|${escapeField(severity.toString())}|${extension.extensionsString}"
    }

    data class Extension(val extensions: Map<String, String>) : Serializable {
        val extensionsString by lazy {
            // Pairs are separated by single spaces; an empty map gives an empty string, so
            // cefString then ends with a pipe.
            extensions.entries.joinToString(" ") { "${escapeExtensionKey(it.key)}=${escapeExtensionValue(it.value)}" }
        }
    }
}
