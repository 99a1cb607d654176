/*
 * Private function object; calling it returns the current value of Messages.info__.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.bulletin.BulletinSetMap

private object EmptyBulletin1InfoSupplier : () -> BulletinSetMap by { Messages.info__ }
