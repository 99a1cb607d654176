/*
 * Column source holding an optional property name string plus any reflected properties.
 */
package com.renrilin.pop.serialization.csv

import kotlin.reflect.KProperty

class FieldSource(val propertyName: String?, vararg val properties: KProperty<*>) : HeaderSource()
