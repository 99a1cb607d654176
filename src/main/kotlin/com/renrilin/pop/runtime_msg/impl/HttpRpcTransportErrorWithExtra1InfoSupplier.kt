/*
 * Private function object delegating invoke to a lambda that reads Messages.info__.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.bulletin.BulletinSetMap

private object HttpRpcTransportErrorWithExtra1InfoSupplier : () -> BulletinSetMap by { Messages.info__ }
