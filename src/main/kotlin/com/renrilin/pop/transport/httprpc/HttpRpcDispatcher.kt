/*
 * Sends each message as a JSON17 HTTP request and turns the HTTP reply back into a Res. The
 * request URL is built from the message's kebab-case name and schema under a fixed root. The
 * dispatch method serializes the message into a byte buffer and passes the bytes to the injected
 * send function. It then branches on the status code: success codes decode the declared response
 * type, a 400 may carry a Bulletin as the failure, 401 and 403 map to authorization messages, and
 * every other outcome goes through the httpError helpers. One converter is built at construction
 * and shared by all calls.
 */
package com.renrilin.pop.transport.httprpc

import com.renrilin.pop.Failure
import com.renrilin.pop.Res
import com.renrilin.pop.Success
import com.renrilin.pop.api.Dispatcher
import com.renrilin.pop.api.Message
import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.or
import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.schema.DomainMap
import com.renrilin.pop.schema.DomainTypeRef
import com.renrilin.pop.serialization.Json17ContentType
import com.renrilin.pop.serialization.PopContentType
import com.renrilin.pop.serialization.json.Json17Converter

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URI
import java.nio.charset.StandardCharsets

class HttpRpcDispatcher<MESSAGE: Message>(
  private val destinationRoot: URI,
  domainMap: DomainMap,
  private val send: (HttpRpcSendRequest) -> HttpRpcSendResponse,
  indent: Int = 0
) : Dispatcher<MESSAGE> {
  private val json17Converter: Json17Converter = run {
    require(destinationRoot.rawPath.endsWith("/")) { "destinationRoot '$destinationRoot' should end with a '/'" }
    Json17Converter(domainMap.contractRuntimeMap, StandardCharsets.UTF_8, indent = indent)
  }

  override fun <ACTUAL_MESSAGE : MESSAGE> dispatch(message: ACTUAL_MESSAGE): Res<Any> {
    val messageInfo = message.info__
    val destination = destinationRoot.resolve("./${messageInfo.names.kebabCase}/${messageInfo.schema}")

    val response = ByteArrayOutputStream().use {
      // The bytes are sent only after serialization succeeds. A serialization failure is thrown as
      // an exception rather than returned as a Failure, so callers see dispatch throw.
      json17Converter.serialize(message, null, it).map { requestContentType ->
        it.flush()
        send(
          HttpRpcSendRequest(
            destination,
            contentType = requestContentType.withMessageType(null).toSymbolicString(),
            content = it.toByteArray()
          )
        )
      }.or { error ->
        throw Exception("Failed to serialize request message: $error")
      }
    }

    return when (response.statusCode) {
      200, 204, 203 -> ByteArrayInputStream(response.content).use {
        // This throws ClassCastException if the response typeRef is not a DomainTypeRef.
        json17Converter.deserialize(messageInfo.response.typeRef as DomainTypeRef, it).map { value ->
          Success(value) as Res<Any>
        }.or { failure ->
          Failure(Messages.TransportError("Could not deserialize response", listOf(failure)))
        }
      }
      // A 400 reply counts as a domain failure only when its body is a JSON17 Bulletin. Every
      // other 400 reply becomes a transport error that carries the status.
      400 -> {
        // An empty 400 body is reported at once, without checking its content type.
        if (response.content.isEmpty()) {
          httpError(response, "no bulletin was returned")
        } else {
          val responseContentType = response.contentType
            ?: return httpError(response, "response content type was not specified")

          // These returns inside the `or` and `?:` fallbacks leave dispatch itself, so each failed
          // check ends the call with its own extra text.
          val popContentType = PopContentType.from(responseContentType).or {
            return httpError(response, "did not understand returned content type")
          }

          if (popContentType !is Json17ContentType) {
            return httpError(response, "response content type was not supported")
          }

          ByteArrayInputStream(response.content).use {
            // The body is decoded as the type named in the reply's content type, not the expected
            // response type. A decoded value that is not a Bulletin still becomes a plain HTTP
            // error.
            json17Converter.deserialize(popContentType.messageType, it).map { value ->
              if (value is Bulletin) Failure<Any>(value) else httpError<Any>(response)
            }.or { failure ->
              return httpError(response, "could not deserialize response", failure)
            }
          }
        }
      }
      401 -> Failure(Messages.AuthorizationRequired())
      403 -> Failure(Messages.InsufficientAuthorization())
      else -> httpError(response)
    }
  }

  /**
   * A detail becomes a single-element list, and a missing detail stays null.
   */
  private fun <T> httpError(response: HttpRpcSendResponse, detail: Bulletin? = null): Failure<T> {
    val bulletin = Messages.HttpRpcTransportError(
      message = response.statusMessage,
      statusCode = response.statusCode,
      details = if (detail != null) listOf(detail) else null
    )
    return Failure(bulletin)
  }

  /**
   * This does the same as the overload above but adds a text explanation; the 400 branch uses it
   * to say which check failed.
   */
  private fun <T> httpError(response: HttpRpcSendResponse, messageExtra: String, detail: Bulletin? = null): Failure<T> {
    val bulletin = Messages.HttpRpcTransportErrorWithExtra(
      message = response.statusMessage,
      statusCode = response.statusCode,
      extra = messageExtra,
      details = if (detail != null) listOf(detail) else null
    )
    return Failure(bulletin)
  }
}
