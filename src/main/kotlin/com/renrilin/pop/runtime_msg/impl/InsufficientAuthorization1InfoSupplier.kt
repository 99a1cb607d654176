/*
 * Private function object that returns Messages.info__, read anew on each call.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.bulletin.BulletinSetMap

private object InsufficientAuthorization1InfoSupplier : () -> BulletinSetMap by { Messages.info__ }
