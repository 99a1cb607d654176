/*
 * Private function object whose invocation reads Messages.info__ through the lambda it delegates
 * to.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.bulletin.BulletinSetMap

private object AggregateBulletin1InfoSupplier : () -> BulletinSetMap by { Messages.info__ }
