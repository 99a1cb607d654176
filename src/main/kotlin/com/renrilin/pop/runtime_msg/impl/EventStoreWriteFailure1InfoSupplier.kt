/*
 * Private function object whose invocation reads Messages.info__ through a delegated lambda.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.bulletin.BulletinSetMap

private object EventStoreWriteFailure1InfoSupplier : () -> BulletinSetMap by { Messages.info__ }
