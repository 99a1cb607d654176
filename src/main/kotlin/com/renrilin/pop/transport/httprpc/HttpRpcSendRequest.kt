package com.renrilin.pop.transport.httprpc

import java.net.URI

/** Outgoing `http-rpc` request: its destination, content type and body. */
class HttpRpcSendRequest(
    val destination: URI,
    val contentType: String,
    val content: ByteArray,
)
