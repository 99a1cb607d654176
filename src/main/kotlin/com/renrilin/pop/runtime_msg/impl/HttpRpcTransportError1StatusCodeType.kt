package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.BulletinType

/**
 * Names status code, but yields the whole HttpRpcTransportError1 type, read per invoke.
 */
private object HttpRpcTransportError1StatusCodeType : () -> BulletinType<Messages.HttpRpcTransportError1> by { Messages.HttpRpcTransportError1.info__ }
