/*
 * Public function object that hands back StringType itself each time it is invoked.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.StringType

object EventStoreWriteFailure1DescriptionStringType : () -> StringType by { StringType }
