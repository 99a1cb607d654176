/*
 * Private function object returning Messages.HttpRpcTransportErrorWithExtra1.info__, typed as a
 * BulletinType of that message class.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.BulletinType

private object HttpRpcTransportErrorWithExtra1ExtraBulletin : () -> BulletinType<Messages.HttpRpcTransportErrorWithExtra1> by { Messages.HttpRpcTransportErrorWithExtra1.info__ }
