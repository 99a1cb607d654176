/*
 * Intrinsic schema type for java.util.Date values in the "intrinsics" domain.
 */
package com.renrilin.pop.schema

import java.util.Date

public object DateType : IntrinsicType<Date>("intrinsics", "date", klass = Date::class)
