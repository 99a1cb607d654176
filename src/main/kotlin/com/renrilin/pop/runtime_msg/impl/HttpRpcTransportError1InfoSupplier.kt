/*
 * Private function object that yields Messages.info__ whenever it is called.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.bulletin.BulletinSetMap

private object HttpRpcTransportError1InfoSupplier : () -> BulletinSetMap by { Messages.info__ }
