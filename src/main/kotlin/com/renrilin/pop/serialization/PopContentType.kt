package com.renrilin.pop.serialization

import com.renrilin.pop.No
import com.renrilin.pop.Out
import com.renrilin.pop.Yes
import com.renrilin.pop.schema.DomainTypeRef
import com.renrilin.pop.schema.NamedTypeRef
import java.nio.charset.Charset
import java.nio.charset.IllegalCharsetNameException
import java.nio.charset.UnsupportedCharsetException
import javax.mail.internet.ContentType
import javax.mail.internet.ParseException

/**
 * Pop-aware description of a MIME content type.
 *
 */
public sealed class PopContentType(
    /**
     * The type of messages associated with this content type or null if the type is unknown and should be determined from other factors.
     */
    public val messageType: DomainTypeRef?
) {
    /**
     * The base media type for this content type configuration.
     * This will correspond to the opening portion of [toSymbolicString] excluding any parameters.
     */
    public abstract val baseMediaType: String

    /**
     * The value to set for POP encoding within this [PopContentType] or null if this content type does not implement the POP encoding mechanism.
     */
    public abstract val popEncoding: String?

    /**
     * Create a copy of this [PopContentType] but with a different [type][messageType].
     */
    public abstract fun withMessageType(messageType: DomainTypeRef?): PopContentType

    /**
     * Return a constructed string value representing this [PopContentType].
     */
    public open fun toSymbolicString(): String =
        baseMediaType +
                (popEncoding?.let { "; $POP_ENCODING_NAME=$it" } ?: "") +
                (messageType?.messageTypeString?.let { "; $MESSAGE_TYPE_NAME=\"$it\"" } ?: "")

    public companion object {
        /**
         * The name of the charset parameter to a media-type.
         */
        public const val CHARSET_NAME: String = "charset"

        /**
         * Constant for parameter name 'messageType'.
         */
        public const val MESSAGE_TYPE_NAME: String = "messageType"

        /**
         * Constant for parameter name 'popEncoding'.
         */
        public const val POP_ENCODING_NAME: String = "popEncoding"

        /**
         * Parameter name for schema (default 1)
         */
        private const val SHORTHAND_SCHEMA = "s"

        /**
         * Attempts to parse the provided MIME media-type string (e.g. _application/json; messageType="e42.agent.v1.SomeAgentMessage"; charset="UTF-8"_) to a pop aware object which describes the content type.
         * If the base type isn't recognized, then the result is an [UnknownContentType]. This method will
         * return a [No] when the input string has any of the following issues:
         *  1. The input string is not well-formed.
         *  2. The schema, messageType or charset parameter is present, but cannot be interpreted.
         *  3. The popEncoding parameter does not match a recognized media type.
         *
         *  @param contentType The content type string to be parsed.
         *  @param defaultMessageType The message type to fall back on when none is given in the content type.
         */
        public fun from(contentType: String, defaultMessageType: DomainTypeRef? = null) : Out<PopContentType, String> {
            // A malformed string never throws out of this method; the parse error becomes a No. A
            // null exception message is replaced so the reason text is never empty.
            val ct = try {
                ContentType(contentType)
            } catch (x: ParseException) {
                return illegal(contentType, x.message ?: "unspecified parse error")
            }
            // The schema parameter is optional and defaults to 1. A present but non-integer value
            // returns No from the whole method, because the `return` inside the lambda is
            // non-local.
            val shorthandSchema = ct.getParameter(SHORTHAND_SCHEMA)
                ?.let(::parseSchema)
                ?.let {
                    when (it) {
                        is Yes -> it.value
                        is No -> return illegal(contentType, it.message)
                    }
                }
                ?: 1

            // check for popEncoding param
            val encoding = ct.getParameter(POP_ENCODING_NAME)

            // check if the message type was explicitly provided.
            val explicitMessageType = ct.getParameter(MESSAGE_TYPE_NAME)?.let { name ->
                when (val parsedMessageType = DomainTypeRef.from(name)) {
                    is Yes -> parsedMessageType.value
                    is No -> return illegal(contentType, parsedMessageType.message)
                }
            }
            // A missing charset stays null so each branch below can choose its own default. A
            // charset name that is present but unusable rejects the whole string.
            val explicitCharset = ct.getParameter(CHARSET_NAME)?.let { contentCharset ->
                when (val charset = parseCharset(contentCharset)) {
                    is Yes -> charset.value
                    is No -> return illegal(contentType, charset.message)
                }
            }

            // An explicit messageType always wins, and the schema number is never applied to it.
            // The schema only reshapes the default, and only when the default is a NamedTypeRef.
            // Otherwise the result may be null.
            val responseMessageType = explicitMessageType
                ?: calculateMessageTypeFromDefault(defaultMessageType, shorthandSchema)

            // Base types are matched exactly as the parser returns them. Anything unmatched falls
            // through to UnknownContentType, so an unrecognized base type is never an error.
            return when (ct.baseType) {
                Csv20ContentType.SHORTHAND -> Yes(Csv20ContentType(responseMessageType, explicitCharset ?: Csv20ContentType.DEFAULT_CHARSET))
                Cef20ContentType.SHORTHAND -> Yes(Cef20ContentType(responseMessageType, explicitCharset ?: Cef20ContentType.DEFAULT_CHARSET))
                Json17ContentType.SHORTHAND -> Yes(Json17ContentType(responseMessageType, explicitCharset ?: Json17ContentType.DEFAULT_CHARSET))
                Json17ContentType.BASE_MEDIA_TYPE -> {
                    // The standard media type accepts popEncoding only when it is absent or names
                    // this same encoding. A matching value is not stored, since the built type
                    // supplies its own encoding.
                    if (encoding != null && encoding != Json17ContentType.ENCODING) {
                        return illegal(contentType, "${POP_ENCODING_NAME} is not supported for this media type")
                    }
                    Yes(Json17ContentType(responseMessageType, explicitCharset ?: Json17ContentType.DEFAULT_CHARSET))
                }
                // For example, "application/x-protobuf; popEncoding=json17" is rejected, but the
                // same string without the parameter is accepted.
                Proto20ContentType.BASE_MEDIA_TYPE -> {
                    if (encoding != null && encoding != Proto20ContentType.ENCODING) {
                        return illegal(contentType, "${POP_ENCODING_NAME} is not supported for this media type")
                    }
                    Yes(Proto20ContentType(responseMessageType))
                }
                // The shorthand base type does not inspect popEncoding, so any value given here is
                // ignored rather than rejected.
                Proto20ContentType.SHORTHAND -> Yes(Proto20ContentType(responseMessageType))
                Cef20ContentType.BASE_MEDIA_TYPE -> {
                    if (encoding != null && encoding != Cef20ContentType.ENCODING) {
                        return illegal(contentType, "${POP_ENCODING_NAME} is not supported for this media type")
                    }
                    Yes(Cef20ContentType(responseMessageType, explicitCharset ?: Cef20ContentType.DEFAULT_CHARSET))
                }
                Csv20ContentType.BASE_MEDIA_TYPE -> {
                    if (encoding != null && encoding != Csv20ContentType.ENCODING) {
                        return illegal(contentType, "${POP_ENCODING_NAME} is not supported for this media type")
                    }
                    Yes(Csv20ContentType(responseMessageType, explicitCharset ?: Csv20ContentType.DEFAULT_CHARSET))
                }
                else ->
                    Yes(UnknownContentType(ct.baseType, encoding, responseMessageType, explicitCharset))
            }
        }

        /**
         * Derives the message type from the default one by applying the schema number; only named types are supported,
         * anything else yields null.
         */
        private fun calculateMessageTypeFromDefault(
            defaultMessageType: DomainTypeRef?,
            shorthandSchema: Int
        ): DomainTypeRef? =
            if (defaultMessageType is NamedTypeRef) {
                // Keeps the default's domain and name but replaces the third argument with the
                // schema number. For example, s=2 yields NamedTypeRef(domain, name, 2).
                NamedTypeRef(defaultMessageType.typeDomain, defaultMessageType.typeName, shorthandSchema)
            } else null

        /**
         * Attempts to parse the provided charset name and return the result as a [Yes] or returns a [No] that contains a
         * helpful message about why parsing the name was unsuccessful.
         */
        private fun parseCharset(charsetName: String): Out<Charset, String> =
            try {
                // Both checked failure modes map to a short reason, which illegal() later wraps
                // with the full media type.
                Yes(Charset.forName(charsetName))
            } catch (x: IllegalCharsetNameException) {
                No("Illegal charset name")
            } catch (x: UnsupportedCharsetException) {
                No("Unsupported charset name")
            }

        private fun parseSchema(schema: String): Out<Int, String> {
            return try {
                // toInt accepts only a plain decimal integer. For example, "2" parses, while
                // "2.0", "" and values beyond Int range all become No.
                Yes(schema.toInt())
            } catch (x: Exception) {
                No("Invalid schema number")
            }
        }

        // For example, this produces: Could not interpret 'x/y; s=a' as a Pop content type:
        // Invalid schema number.
        @JvmStatic
        protected fun illegal(
            mediaType: String,
            reason: String
        ): No<PopContentType, String> =
            No("Could not interpret '$mediaType' as a Pop content type: $reason.")
    }
}
