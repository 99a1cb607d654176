/*
 * Describes a bulletin type, qualified by the bulletin set it belongs to, which is fetched lazily
 * through a supplied function. The companion defines the root bulletin type, its intrinsics
 * bulletin set and its "details" property.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.Res
import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.bulletin.BulletinSetMap
import kotlin.reflect.KClass
import kotlin.reflect.KFunction

public class BulletinType<T: Bulletin>(
    domainName: String,
    private val getBulletinSet: () -> BulletinSetMap,
    name: String,
    schema: Int,
    klass: KClass<T>,
    creator: KFunction<Res<T>>?,
    isOpen: Boolean,
    baseType: PropertyContainerType<*>?,
    properties: List<Property<T, *>>
) : PropertyContainerType<T>(domainName, name, schema, klass, creator, isOpen, baseType, properties) {
    public fun getBulletinSet(): BulletinSetMap {
        return getBulletinSet.invoke()
    }

    public override val messageName: String
        get() {
            // E.g. set "intrinsics" and type "bulletin" give "intrinsics.bulletin".
            return getBulletinSet().name + "." + name
        }
    public companion object {
        public val INTRINSICS_BULLETIN_SET: BulletinSetMap = BulletinSetMap("intrinsics", "intrinsics")
        /**
         * BASE_TYPE is only referenced inside lambdas here because the companion initializes it
         * after this property.
         */
        public val DETAILS_PROPERTY: Property<Bulletin, List<Bulletin>> = Property(
            { BASE_TYPE },
            "details",
            Bulletin::details,
            { OptionalType(ListType(BASE_TYPE)) },
            emptyList(),
            false
        )
        /**
         * Root bulletin type: no creator, no base type, flagged open, with details as its only
         * declared property.
         */
        public val BASE_TYPE: BulletinType<Bulletin> = BulletinType(
            "intrinsics",
            { INTRINSICS_BULLETIN_SET },
            "bulletin",
            1,
            Bulletin::class,
            null,
            true,
            null,
            listOf(DETAILS_PROPERTY)
        )
    }
}
