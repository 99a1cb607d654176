package com.renrilin.pop.transport.httprpc

import com.renrilin.pop.Failure
import com.renrilin.pop.No
import com.renrilin.pop.Success
import com.renrilin.pop.Yes
import com.renrilin.pop.api.ApiMap
import com.renrilin.pop.api.Dispatcher
import com.renrilin.pop.api.Message
import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.schema.ApiMessageType
import com.renrilin.pop.schema.DomainMap
import com.renrilin.pop.serialization.ConverterContext
import com.renrilin.pop.serialization.PopContentType
import com.renrilin.pop.serialization.PopConverter
import com.renrilin.pop.serialization.StandardConverterSelector
import com.renrilin.pop.serialization.cef.CefMap
import com.renrilin.pop.serialization.csv.CsvMap
import java.io.ByteArrayOutputStream
import java.security.Principal
import javax.servlet.http.HttpServletRequest
import kotlin.reflect.full.cast

/**
 * Manages loading the [Message] implementation to handle an `http-rpc` request.
 *
 * @param domainMap required to serialize/deserialize POP message values in domain types.
 * @param cefMap required to serialize/deserialize POP message values in [CefNest] types.
 * @param csvMap required to serialize/deserialize POP message values in [CsvNest] types.
 * @param apiMap maps strings naming `Message`s to their implementing types and their deserialize-able types.
 */
abstract class HttpRpcRequestHandler<MESSAGE: Message, R>(
    domainMap: DomainMap,
    cefMap: CefMap? = null,
    csvMap: CsvMap? = null,
    private val apiMap: ApiMap<MESSAGE>,
) {
    /**
     * An absent CSV map is replaced by an empty one, while an absent CEF map is passed on as null.
     */
    private val converterSelector =
        StandardConverterSelector(
            domainMap = domainMap,
            cefMap = cefMap,
            csvMap = csvMap ?: CsvMap.build { },
        )

    /** May be called if the request payload was of an unsupported type. */
    abstract fun unsupportedMedia(): R

    /** May be called to indicate that a method was not found for the request path. */
    abstract fun notFound(): R

    /** May be called to indicate that no authenticated user is associated with the request. */
    abstract fun unauthorized(): R

    /** May be called to indicate that the request was disallowed. */
    abstract fun forbidden(): R

    /** May be called to indicate that the request has failed. */
    abstract fun badRequest(contentType: PopContentType, body: ByteArray): R

    /** May return a result to indicate that the request has succeeded. */
    abstract fun success(): R

    /** May return a result to indicate that the request has succeeded. */
    abstract fun success(contentType: PopContentType, body: ByteArray): R

    /** Returns the dispatcher that handles the deserialized message of [httpRequest]. */
    abstract fun handleGetDispatcher(httpRequest: HttpServletRequest, principal: Principal?): Dispatcher<MESSAGE>

    open fun handleRpc(httpRequest: HttpServletRequest, method: String, schema: String?, principal: Principal?): R {
        // A missing Content-Type yields a null type so the selector picks its default converter; a
        // header that cannot be parsed is rejected immediately.
        val requestContentType = when (val ct = httpRequest.getHeader("Content-Type")) {
            null -> null
            else -> when (val res = PopContentType.from(ct)) {
                is Yes -> res.value
                is No -> return unsupportedMedia()
            }
        }
        // No converter for the content type also counts as unsupported media.
        val converter = converterSelector.selectFor(
            context = ConverterContext.IMPL,
            contentType = requestContentType
        ) ?: return unsupportedMedia()

        // Without a schema the first revision of the method is used.
        val schemaNumber = if (schema != null) schema.toIntOrNull() ?: return notFound() else 1

        // Only lowercase letters, digits and hyphens are accepted; hyphens become underscores for
        // the lookup, so "get-user" is looked up as "get_user" with the schema number.
        if (!method.matches(METHOD_NAME_PATTERN)) return notFound()
        val methodInfo = apiMap.getMethodInfo(method.replace("-", "_"), schemaNumber) ?:
            return notFound()

        // When the request content type names a message type, it must be the method's own request
        // type, or the request is rejected as unsupported media.
        requestContentType?.messageType?.let {
            if (it != methodInfo.typeRef) return unsupportedMedia()
        }

        val requestMessage = when (val deserialized = converter.deserialize(methodInfo.typeRef, httpRequest.inputStream)) {
            is Success -> {
                val rawObject = deserialized.value
                // A deserialized value of another class is reported as a TransportError in the
                // request's own format rather than being cast.
                if (!methodInfo.klass.isInstance(rawObject)) {
                    return getFailureResponse(
                        failureMessage = Messages.TransportError("Request body was not of the expected type for $method/$schemaNumber"),
                        converter = converter
                    )
                }
                methodInfo.klass.cast(rawObject)
            }
            is Failure -> return getFailureResponse(failureMessage = deserialized.error, converter = converter)
        }

        // Failures are always written with the request converter; only a successful response
        // honours the Accept header.
        return when (val dispatched = handleGetDispatcher(httpRequest, principal).dispatch(requestMessage)) {
            is Success -> {
                // Falls back to the request converter when Accept is absent, unparseable, equal to
                // the request type, or has no converter.
                val responseConverter = getConverterFromAcceptHeader(httpRequest, requestContentType) ?: converter
                getResponse(
                    responseMessage = dispatched.value,
                    methodInfo = methodInfo,
                    converter = responseConverter,
                )
            }
            is Failure -> getFailureResponse(
                failureMessage = dispatched.error,
                converter = converter,
            )
        }
    }

    private fun getConverterFromAcceptHeader(
        httpRequest: HttpServletRequest,
        requestContentType: PopContentType?,
    ): PopConverter? {
        val contentType = when (val acceptHeader = httpRequest.getHeader("Accept")) {
            null -> null
            else -> when (val res = PopContentType.from(acceptHeader)) {
                is Yes -> res.value
                is No -> return null
            }
        }
        // Returning null here means "keep the request converter", not "no converter available".
        return if (contentType == null || contentType == requestContentType) null else
            converterSelector.selectFor(ConverterContext.IMPL, contentType)
    }

    /**
     * Authorization failures map to unauthorized/forbidden with no body; every other bulletin is
     * serialized into a bad-request body. A serialization failure throws instead of producing a
     * response.
     */
    private fun getFailureResponse(
        failureMessage: Bulletin,
        converter: PopConverter,
    ): R = when (failureMessage) {
        is Messages.AuthorizationRequired -> unauthorized()
        is Messages.InsufficientAuthorization -> forbidden()
        else -> ByteArrayOutputStream().use { stream ->
            when (val res = converter.serialize(failureMessage, null, stream)) {
                is Success -> {
                    val responseContentType = res.value
                    stream.flush()
                    badRequest(responseContentType, stream.toByteArray())
                }
                is Failure -> throw Exception("Failed to serialize response message: ${res.error}")
            }
        }
    }

    private fun getResponse(
        responseMessage: Any,
        methodInfo: ApiMessageType<*, MESSAGE>,
        converter: PopConverter,
    ): R {
        val responseType = methodInfo.response
        return ByteArrayOutputStream().use { stream ->
            if (responseType.klass.isInstance(responseMessage)) {
                when (val res = converter.serialize(responseMessage, responseType.typeRef, stream)) {
                    is Success -> {
                        val responseContentType = res.value
                        stream.flush()
                        success(responseContentType, stream.toByteArray())
                    }
                    is Failure -> throw Exception("Failed to serialize response message: ${res.error}")
                }
            } else {
                // A dispatcher returning the wrong response class throws rather than sending a
                // body of an unexpected type.
                throw Exception(
                    "Dispatcher returned type '${responseMessage::class.qualifiedName}' for '${methodInfo.names.kebabCase}/${methodInfo.schema}' but expected '${responseType.klass.qualifiedName}'"
                )
            }
        }
    }

    companion object {
        private val METHOD_NAME_PATTERN = "[a-z0-9-]+".toRegex()
    }
}
