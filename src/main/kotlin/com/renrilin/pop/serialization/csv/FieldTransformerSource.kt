/*
 * Column source carrying a function from a domain object to a String.
 */
package com.renrilin.pop.serialization.csv

import com.renrilin.pop.DomainObject

class FieldTransformerSource(val transformer: (DomainObject) -> String) : HeaderSource()
