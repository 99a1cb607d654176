package com.renrilin.pop.transport.httprpc

/** Response to an `http-rpc` request: its status, optional content type and body. */
class HttpRpcSendResponse(
    val statusCode: Int,
    val statusMessage: String,
    val contentType: String?,
    val content: ByteArray,
)
