package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.BulletinType

/**
 * Yields the whole HttpRpcTransportError1 type, not one for the status code, read per invoke.
 */
private object HttpRpcTransportError1StatusCodeBulletin : () -> BulletinType<Messages.HttpRpcTransportError1> by { Messages.HttpRpcTransportError1.info__ }
