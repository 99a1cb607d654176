/*
 * Public function object that returns StringType itself on every invocation.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.StringType

object HttpRpcTransportErrorWithExtra1ExtraStringType : () -> StringType by { StringType }
