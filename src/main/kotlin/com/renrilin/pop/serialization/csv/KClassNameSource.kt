/*
 * Column source built from one or more classes, with a flag choosing simple or qualified names.
 */
package com.renrilin.pop.serialization.csv

import kotlin.reflect.KClass

class KClassNameSource(val useSimpleName: Boolean = true, vararg val klasses: KClass<*>) : HeaderSource()
