/*
 * Private function object delegating invoke to a lambda that yields Messages.info__.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.bulletin.BulletinSetMap

private object AuthorizationRequired1InfoSupplier : () -> BulletinSetMap by { Messages.info__ }
