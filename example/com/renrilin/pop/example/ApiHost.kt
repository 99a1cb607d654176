/*
 * Hosts the catalog API over HTTP-RPC with an embedded Jetty server, and provides the matching
 * client side over the JDK's HttpClient. A POST reaches RpcServlet, which splits the path into
 * method and schema and passes them to CatalogRpcHandler. The handler's outcome comes back as an
 * RpcReply, which the servlet copies onto the response. On the client side, HttpRpcDispatcher
 * calls httpSend, which goes through postRpc and the one shared HttpClient.
 */
package com.renrilin.pop.example

import com.renrilin.pop.api.Dispatcher
import com.renrilin.pop.serialization.PopContentType
import com.renrilin.pop.transport.httprpc.HttpRpcDispatcher
import com.renrilin.pop.transport.httprpc.HttpRpcRequestHandler
import com.renrilin.pop.transport.httprpc.HttpRpcSendRequest
import com.renrilin.pop.transport.httprpc.HttpRpcSendResponse
import org.eclipse.jetty.server.Server
import org.eclipse.jetty.server.ServerConnector
import org.eclipse.jetty.servlet.ServletContextHandler
import org.eclipse.jetty.servlet.ServletHolder
import java.net.InetSocketAddress
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.security.Principal
import javax.servlet.http.HttpServlet
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse

/** What [CatalogRpcHandler] answers: the status, content type and body the servlet writes. */
class RpcReply(val status: Int, val contentType: String? = null, val body: ByteArray = ByteArray(0))

/** The catalog API's HTTP-RPC server side; [dispatcherFor] gives the dispatcher for a principal. */
class CatalogRpcHandler(private val dispatcherFor: (Principal?) -> Dispatcher<CatalogMessage>) :
    HttpRpcRequestHandler<CatalogMessage, RpcReply>(exampleDomainMap, exampleCefMap, exampleCsvMap, catalogApi) {
    override fun unsupportedMedia() = RpcReply(415)
    override fun notFound() = RpcReply(404)
    override fun unauthorized() = RpcReply(401)
    override fun forbidden() = RpcReply(403)
    /**
     * Error and success bodies carry their content type as its symbolic string; the bare-status
     * replies have no body and no content type.
     */
    override fun badRequest(contentType: PopContentType, body: ByteArray) = RpcReply(400, contentType.toSymbolicString(), body)
    override fun success() = RpcReply(204)
    override fun success(contentType: PopContentType, body: ByteArray) = RpcReply(200, contentType.toSymbolicString(), body)
    /**
     * The principal is the request's userPrincipal, passed in by RpcServlet, so the dispatcher
     * chosen can depend on the caller.
     */
    override fun handleGetDispatcher(httpRequest: HttpServletRequest, principal: Principal?) = dispatcherFor(principal)
}

/** Maps `POST /rpc/{method}/{schema}` to [CatalogRpcHandler.handleRpc]; any other path is a 404. */
class RpcServlet(private val rpcHandler: CatalogRpcHandler) : HttpServlet() {
    override fun doPost(request: HttpServletRequest, response: HttpServletResponse) {
        // For example, a pathInfo of "/list-items/1" splits into ["list-items", "1"]. A null
        // pathInfo gives [""], and a trailing slash adds an empty third part; both end in
        // notFound.
        val path = request.pathInfo.orEmpty().removePrefix("/").split("/")
        val reply = if (path.size == 2) rpcHandler.handleRpc(request, path[0], path[1], request.userPrincipal) else rpcHandler.notFound()
        // Status and content type are set before the body is written, because a servlet response
        // commits its headers once output starts.
        response.status = reply.status
        reply.contentType?.let { response.contentType = it }
        response.outputStream.write(reply.body)
    }
}

/** A Jetty server on 127.0.0.1 and a free port, serving [rpcHandler] under [root]. */
class CatalogRpcServer(rpcHandler: CatalogRpcHandler) : AutoCloseable {
    private val server = run {
        // Quiet Jetty's INFO lines; read once, when its logging starts.
        System.getProperties().putIfAbsent("org.eclipse.jetty.util.log.announce", "false")
        System.getProperties().putIfAbsent("org.eclipse.jetty.LEVEL", "WARN")
        // Port 0 lets the system pick a free port, and root reads the real port after start.
        Server(InetSocketAddress("127.0.0.1", 0))
    }.apply {
        handler = ServletContextHandler().apply { addServlet(ServletHolder(RpcServlet(rpcHandler)), "/rpc/*") }
        start()
    }

    /**
     * root ends with a slash so that root.resolve("list-items/1") appends to /rpc/ rather than
     * replacing its last segment.
     */
    val root: URI = URI("http://127.0.0.1:${(server.connectors[0] as ServerConnector).localPort}/rpc/")

    override fun close() = server.stop()
}

/**
 * A single client serves every call, and it is fixed to HTTP/1.1.
 */
private val httpClient: HttpClient = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()

/** Posts [body] with the JDK's HttpClient. */
fun postRpc(destination: URI, contentType: String, body: ByteArray, accept: String? = null): HttpResponse<ByteArray> {
    val request = HttpRequest.newBuilder(destination).header("Content-Type", contentType)
    // The Accept header is sent only when a value is given.
    accept?.let { request.header("Accept", it) }
    return httpClient.send(request.POST(HttpRequest.BodyPublishers.ofByteArray(body)).build(), HttpResponse.BodyHandlers.ofByteArray())
}

/** [HttpRpcDispatcher]'s `send`, done by the JDK's HttpClient. */
fun httpSend(request: HttpRpcSendRequest): HttpRpcSendResponse =
    postRpc(request.destination, request.contentType, request.content).let {
        // A missing Content-Type header becomes null, and the reason text is built from the status
        // code rather than read from the response.
        HttpRpcSendResponse(it.statusCode(), "HTTP ${it.statusCode()}", it.headers().firstValue("Content-Type").orElse(null), it.body())
    }

/** The typed client of the catalog API served under [root]. */
fun catalogHttpClient(root: URI) = CatalogClient(HttpRpcDispatcher(root, exampleDomainMap, send = ::httpSend))
