/*
 * Converts domain objects between their contract and implementation class representations, as
 * described by a DomainMap. Each public method hands the object to a Worker bound to one target
 * RuntimeMap. The worker walks the value recursively, dispatching on the source DomainType and
 * pairing it with the matching target type. Objects are rebuilt by converting each source property
 * and passing the results by position to the target type's create. Enums map by constant name, and
 * collections, patches and optionals convert element by element.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.Added
import com.renrilin.pop.DomainObject
import com.renrilin.pop.Patch
import com.renrilin.pop.Removed
import com.renrilin.pop.ScalarValue
import com.renrilin.pop.Updated
import kotlin.reflect.full.cast

class DirectConverter(val domainMap: DomainMap) {

    private class Worker(val toMap: RuntimeMap) {
        fun convert(subject: DomainObject): DomainObject {
            // The target type is looked up by the same typeRef as the source, because both maps
            // describe one contract.
            return convert(subject, subject.info__, toMap[subject.info__.typeRef]) as DomainObject
        }

        /**
         * Each branch casts toType to the same kind as fromType, so a target of a different kind
         * fails with ClassCastException. A null subject returns null before any dispatch.
         */
        private fun convert(subject: Any?, fromType: DomainType, toType: DomainType?): Any? {
            if (subject == null) return null
            return when (fromType) {
                is IntrinsicType<*> -> fromType.klass.cast(subject)
                is EnumType<*> -> convertEnum(subject, fromType, toType as EnumType<*>)
                is PropertyContainerType<*> -> convertObject(subject)
                is OptionalType -> convert(subject, fromType.elementType, (toType as OptionalType).elementType)
                is PatchType -> convertPatch(subject, fromType, toType as PatchType)
                is ListType -> convertList(subject, fromType, toType as ListType)
                is SetType -> convertSet(subject, fromType, toType as SetType)
                is MapType -> convertMap(subject, fromType, toType as MapType)
                is ScalarValueType<*, *> -> convertScalarValue(subject, toType as ScalarValueType<*, *>)
                is AnyDomainObjectType, is UnknownDomainType -> throw UnsupportedOperationException()
            }
        }

        private fun convertEnum(subject: Any, fromType: EnumType<*>, toType: EnumType<*>): Any {
            // Since both types represent the same contract def, a constant should have the same name in either namespace
            val name = fromType.getConstantName(subject)
            // A constant name missing from the target enum ends the whole conversion with
            // IllegalArgumentException.
            return toType.getConstantFromName(name) ?: throw IllegalArgumentException("Could not convert enum")
        }

        private fun convertScalarValue(subject: Any?, toType: ScalarValueType<*, *>): Any? {
            subject as ScalarValue<*>
            val value: Any = subject.value
            // The raw wrapped value is passed as the only create argument, so the target scalar
            // type rebuilds its own wrapper around the same value.
            return toType.create(arrayOf(value)).value
        }

        /**
         * Only the payload is converted; the Updated, Added or Removed kind is kept, and a null
         * payload stays null.
         */
        private fun convertPatch(subject: Any?, fromType: PatchType, toType: PatchType): Patch<*> {
            return when (subject) {
                is Updated<*> -> Updated(subject.value?.let { convert(it, fromType.elementType, toType.elementType) })
                is Added<*> -> Added(subject.value?.let { convert(it, fromType.elementType, toType.elementType) })
                is Removed<*> -> Removed(subject.value?.let { convert(it, fromType.elementType, toType.elementType) })
                else -> throw Exception()
            }
        }

        private fun convertList(subject: Any?, fromType: ListType, toType: ListType): Any? {
            val fromElementType = fromType.elementType
            val toElementType = toType.elementType
            return (subject as List<*>).map {
                // Elements must be non-null: the !! throws NullPointerException on a null entry.
                convert(it!!, fromElementType, toElementType)
            }
        }

        private fun convertSet(subject: Any?, fromType: SetType, toType: SetType): Any? {
            val fromElementType = fromType.elementType
            val toElementType = toType.elementType
            return (subject as Set<*>).map {
                // The result is a new HashSet, so the source set's iteration order is not kept.
                convert(it!!, fromElementType, toElementType)
            }.toHashSet()
        }

        private fun convertMap(subject: Any?, fromType: MapType, toType: MapType): Any? {
            val fromKeyType = fromType.keyType
            val fromElementType = fromType.elementType
            val toKeyType = toType.keyType
            val toElementType = toType.elementType
            // If two source keys convert to equal keys, toMap keeps the later entry.
            return (subject as Map<*, *>).map { (k, v) ->
                convert(k!!, fromKeyType, toKeyType) to convert(v!!, fromElementType, toElementType)
            }.toMap()
        }

        private fun convertObject(subject: Any?): Any? {
            subject as DomainObject
            val fromType = subject.info__ as PropertyContainerType<*>
            val toType = toMap[fromType.typeRef] as PropertyContainerType<*>
            // The class check skips rebuilding when the object already has the target class, for
            // example when converting an implementation object to implementation.
            val classIsDifferent = subject::class != toType.klass
            // Already an instance of the target class, nothing to convert
            if (!classIsDifferent) return subject
            val fromProps = if (fromType is BulletinType) fromType.allProperties + BulletinType.DETAILS_PROPERTY else fromType.allProperties
            val toProps = if (toType is BulletinType) toType.allProperties + BulletinType.DETAILS_PROPERTY else toType.allProperties
            // Properties are paired by index, not name. For a bulletin with 3 declared properties,
            // both lists hold 4 entries because DETAILS_PROPERTY is appended last on both sides.
            val args: Array<Any?> = Array(fromProps.size) { index ->
                val fromProp = fromProps[index]
                val fromValue = fromProp.getValue(subject)
                convert(fromValue, fromProp.type, toProps[index].type)
            }
            val newSubject = toType.create(args)
            return newSubject.value
        }
    }

    /**
     * Both workers are built once, when the converter is constructed, and reused for every call.
     */
    private val toImplWorker: Worker = Worker(domainMap.implRuntimeMap)
    private val toContractWorker: Worker = Worker(domainMap.contractRuntimeMap)

    fun convertToImpl(subject: DomainObject): DomainObject {
        return toImplWorker.convert(subject)
    }

    fun convertToContract(subject: DomainObject): DomainObject {
        return toContractWorker.convert(subject)
    }
}
