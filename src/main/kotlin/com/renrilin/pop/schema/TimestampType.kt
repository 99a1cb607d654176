/*
 * Declares the intrinsics-domain type timestamp, backed by java.time.Instant.
 */
package com.renrilin.pop.schema

import java.time.Instant

object TimestampType: IntrinsicType<Instant>(
    domainName = "intrinsics",
    name = "timestamp",
    klass = Instant::class)
