/*
 * Private function object whose invocation yields Messages.info__ via its delegated lambda.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.bulletin.BulletinSetMap

private object SerializationError1InfoSupplier : () -> BulletinSetMap by { Messages.info__ }
