/*
 * Index variant that points at one constant of a schema enum.
 */
package com.renrilin.pop

import com.renrilin.pop.schema.EnumConstant

class EnumIndex(val enumConstant: EnumConstant<*>) : Index()
