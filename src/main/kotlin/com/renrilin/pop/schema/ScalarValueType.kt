/*
 * Names a scalar type and builds its instances by reflectively calling a creator returning Res.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.Res
import com.renrilin.pop.ScalarValue
import kotlin.reflect.KClass
import kotlin.reflect.KFunction

class ScalarValueType<SCALAR : ScalarValue<VALUE>, VALUE : Any>(
    domainName: String,
    name: String,
    schema: Int,
    scalarKlass: KClass<SCALAR>,
    val valueKlass: KClass<VALUE>,
    private val creator: KFunction<Res<SCALAR>>,
    val baseType: ScalarValueType<out ScalarValue<VALUE>, VALUE>?
) : NamedType<SCALAR>(domainName, name, schema, scalarKlass) {

    /**
     * Arguments are spread positionally, so their count and order must match creator's parameters.
     */
    fun create(args: Array<Any>): Res<SCALAR> {
        return creator.call(*args)
    }
}
