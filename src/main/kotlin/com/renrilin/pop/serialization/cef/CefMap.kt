/*
 * Maps domain objects to CEF messages, based on their exact runtime class. A builder DSL fills two
 * mutable tables, which are then frozen as immutable copies. Lookup tries a direct per-class
 * mapping first, then a per-context mapping that yields a one-object message.
 */
package com.renrilin.pop.serialization.cef

import com.renrilin.pop.DomainObject
import com.google.common.collect.ImmutableMap

import kotlin.reflect.KClass
import kotlin.reflect.full.cast

class CefMap private constructor(
        private val map: Map<KClass<out DomainObject>, (DomainObject) -> CefMessage>,
        private val subjectMap: Map<KClass<out DomainObject>, (DomainObject) -> CefObject>) {

    /**
     * Lookup uses the exact class, so subclasses of a mapped type do not match. The direct mapping
     * wins even when a context mapping also applies; with neither, it throws.
     */
    fun cefMessageFrom(obj: DomainObject, context: Any? = null): CefMessage {
        val constructor = map[obj.javaClass.kotlin]
        val contextMapper = if (context != null) {
            subjectMap[context.javaClass.kotlin as KClass<out DomainObject>]
        } else null
        return when {
            constructor != null ->
                constructor.invoke(obj)
            contextMapper != null ->
                CefMessage(listOf(contextMapper.invoke(obj)))
            else ->
                throw Exception("CEF Mapping for Type does not exist. Type=${obj.javaClass.kotlin}")
        }
    }

    class CefMapBuilder(private val map: MutableMap<KClass<out DomainObject>, (DomainObject) -> CefMessage>,
                        private val subjectMap: MutableMap<KClass<out DomainObject>, (DomainObject) -> CefObject>) {

        /**
         * A duplicate registration throws, and the stored lambda casts the object back to T.
         */
        fun <T: DomainObject> map(klass: KClass<T>, transform: (T) -> CefMessage) {
            if (map.containsKey(klass)) {
                throw Exception("$klass is already mapped.")
            }
            map[klass] = { transform.invoke(klass.cast(it)) }
        }

        /**
         * Keyed by the enclosing type, not the item type. Each item is cast to subjectKlass, and
         * registering the same key again silently replaces the earlier entry.
         */
        fun <T: DomainObject, S: DomainObject> mapTabularSubject(klass: KClass<T>, subjectKlass: KClass<S>, transform: (S) -> CefObject) {
            subjectMap[klass] = {
                val cast = subjectKlass.cast(it)
                transform.invoke(cast)
            }
        }

    }

    companion object {

        /**
         * The maps are copied after the builder runs, so changes made later through a retained
         * builder do not reach the CefMap.
         */
        fun from(mapper: CefMapBuilder.() -> Unit): CefMap {
            val map = mutableMapOf<KClass<out DomainObject>, (DomainObject) -> CefMessage>()
            val subjectMap = mutableMapOf<KClass<out DomainObject>, (DomainObject) -> CefObject>()
            val builder = CefMapBuilder(map, subjectMap)
            builder.mapper()
            return CefMap(ImmutableMap.copyOf(map), ImmutableMap.copyOf(subjectMap))
        }
    }

}
