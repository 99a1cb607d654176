/*
 * Public function object that hands back IntType itself each time it is invoked.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.IntType

object HttpRpcTransportError1StatusCodeIntType : () -> IntType by { IntType }
