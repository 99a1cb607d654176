/*
 * Builds a tiny domain "td" out of the same pieces generated code produces: enums with EnumType
 * info, a validated scalar value class, an open enum, and a value type Thing with list, set, map,
 * optional and patch properties. Each validated class has a private constructor that takes a
 * RuntimeObjectCtorStatus. The public constructor passes a throwing status,
 * RuntimeObjectCtorStatus(true), so the first failure raises RuntimeObjectValidationException. The
 * companion factory instead passes a recording status, lets the object be built, and turns the
 * recorded outcome into a Res through toResultWith. The twins with a "1" suffix repeat every shape
 * and feed tdImplSchema, which refers back to tdContractSchema.
 */
package com.renrilin.pop.testdomain

import com.renrilin.pop.DomainObject
import com.renrilin.pop.OpenEnum
import com.renrilin.pop.Patch
import com.renrilin.pop.RenderContext
import com.renrilin.pop.Res
import com.renrilin.pop.RuntimeObjectCtorStatus
import com.renrilin.pop.ScalarValue
import com.renrilin.pop.schema.ContractRuntimeSchema
import com.renrilin.pop.schema.EnumConstant
import com.renrilin.pop.schema.EnumType
import com.renrilin.pop.schema.ImplRuntimeSchema
import com.renrilin.pop.schema.IntType
import com.renrilin.pop.schema.ListType
import com.renrilin.pop.schema.MapType
import com.renrilin.pop.schema.NotBlankConstraint
import com.renrilin.pop.schema.OptionalType
import com.renrilin.pop.schema.PatchType
import com.renrilin.pop.schema.Property
import com.renrilin.pop.schema.ScalarValueType
import com.renrilin.pop.schema.SetType
import com.renrilin.pop.schema.ValueType
import com.renrilin.pop.schema.Version
import java.util.Objects

// A small test-only domain "td", written the way generated code writes domain types: contract
// classes (Color, Code, Thing) and their impl twins (Color1, Code1, Thing1), plus an open enum.

enum class Color { RED, GREEN;
    companion object {
        /**
         * Registered as domain "td", name "color", version 1. Each EnumConstant pairs a lowercase
         * name with a lambda returning the Kotlin constant, and list order sets the index, so
         * constants[1] is GREEN.
         */
        val info__: EnumType<Color> = EnumType("td", "color", 1, Color::class,
            listOf(EnumConstant("red") { RED }, EnumConstant("green") { GREEN }))
    }
}

/**
 * This uses the same "td"/"color" name and version as Color, which lets it stand as Color's
 * counterpart in tdImplSchema.
 */
enum class Color1 { RED, GREEN;
    companion object {
        val info__: EnumType<Color1> = EnumType("td", "color", 1, Color1::class,
            listOf(EnumConstant("red") { RED }, EnumConstant("green") { GREEN }))
    }
}

class Code private constructor(value: String, status__: RuntimeObjectCtorStatus) : ScalarValue<String>(value) {
    /**
     * When validation fails, a throwing status raises here. A recording status only notes the
     * failure, so construction still completes and the failure is reported later by toResultWith.
     */
    init { validate(listOf(NotBlankConstraint), status__) }
    constructor(value: String) : this(value, RuntimeObjectCtorStatus(true))
    override val info__: ScalarValueType<Code, String> get() = Companion.info__

    companion object {
        /**
         * toResultWith returns Failure with the recorded ValidationFailed, for example "value is
         * blank" for " ", or Success wrapping the freshly built Code.
         */
        fun tryCreate(value: String): Res<Code> {
            val _ok = RuntimeObjectCtorStatus(false)
            return _ok.toResultWith(Code(value, _ok))
        }
        /**
         * The factory is passed as Companion::tryCreate. The info__ getter above reads this
         * companion field on every access.
         */
        val info__: ScalarValueType<Code, String> =
            ScalarValueType("td", "code", 1, Code::class, String::class, Companion::tryCreate, null)
    }
}

class Code1 private constructor(value: String, status__: RuntimeObjectCtorStatus) : ScalarValue<String>(value) {
    init { validate(listOf(NotBlankConstraint), status__) }
    constructor(value: String) : this(value, RuntimeObjectCtorStatus(true))
    override val info__: ScalarValueType<Code1, String> get() = Companion.info__

    companion object {
        fun tryCreate(value: String): Res<Code1> {
            val _ok = RuntimeObjectCtorStatus(false)
            return _ok.toResultWith(Code1(value, _ok))
        }
        val info__: ScalarValueType<Code1, String> =
            ScalarValueType("td", "code", 1, Code1::class, String::class, Companion::tryCreate, null)
    }
}

/**
 * Validation is done by OpenEnum. ValidationTest shows it upper-cases input, so "happy" becomes
 * "HAPPY", and it rejects values not matching [A-Z_]+, such as "so-so".
 */
class Mood private constructor(value: String, status__: RuntimeObjectCtorStatus) : OpenEnum(value, status__) {
    override val info__: ScalarValueType<Mood, String> get() = Companion.info__

    companion object {
        fun tryCreate(value: String): Res<Mood> {
            val _ok = RuntimeObjectCtorStatus(false)
            return _ok.toResultWith(Mood(value, _ok))
        }
        val info__: ScalarValueType<Mood, String> =
            ScalarValueType("td", "mood", 1, Mood::class, String::class, Companion::tryCreate, null)
    }
}

/** colors: list[color] (non-empty), codes: set[code] (non-empty), by_color: map[color, list[list[int]]]
 * (non-empty, inner lists non-empty), note: opt[code], change: opt[patch[code]]. */
class Thing private constructor(
    val colors: List<Color>,
    val codes: Set<Code>,
    val byColor: Map<Color, List<List<Int>>>,
    val note: Code?,
    val change: Patch<Code>?,
    status__: RuntimeObjectCtorStatus
) : DomainObject() {
    /**
     * Only the three collection properties are checked; note and change are not. The status keeps
     * only its first failure, so if both colors and codes are bad, the colors failure is the one
     * reported.
     */
    init {
        PropertyInfo.colors.validate(colors, status__)
        PropertyInfo.codes.validate(codes, status__)
        PropertyInfo.byColor.validate(byColor, status__)
    }

    /**
     * A bad argument throws at once, for example empty codes gives "The value passed for 'codes'
     * was invalid: set was empty".
     */
    constructor(colors: List<Color>, codes: Set<Code>, byColor: Map<Color, List<List<Int>>>,
                note: Code? = null, change: Patch<Code>? = null
    ) : this(colors, codes, byColor, note, change, RuntimeObjectCtorStatus(true))

    override val info__: ValueType<out Thing> get() = Companion.info__
    override fun renderDefault(context: RenderContext) = "Thing()"
    override fun toDto(): DomainObject.Dto = TODO("not needed by the tests")

    /**
     * Equality and hashing cover all five properties. The exact-class check keeps subclasses and
     * the Thing1 twin from ever comparing equal.
     */
    override fun hashCode(): Int = Objects.hash(colors, codes, byColor, note, change)
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false
        val rhs = other as Thing
        return colors == rhs.colors && codes == rhs.codes && byColor == rhs.byColor && note == rhs.note && change == rhs.change
    }

    /**
     * Each Property receives its owner info and its type as lambdas. This defers reading
     * Thing.info__, which itself lists these properties, until after both objects exist.
     */
    object PropertyInfo {
        val colors: Property<Thing, List<Color>> =
            Property({ Thing.info__ }, "colors", Thing::colors, { ListType(Color.info__, allowEmpty = false) })
        val codes: Property<Thing, Set<Code>> =
            Property({ Thing.info__ }, "codes", Thing::codes, { SetType(Code.info__, allowEmpty = false) })
        /**
         * The schema name is "by_color", but ValidationTest shows failures naming the Kotlin
         * property "byColor". Only the innermost lists are declared non-empty, so a value like
         * listOf(listOf(1), listOf(2), emptyList()) under GREEN fails at index path [GREEN][2].
         */
        val byColor: Property<Thing, Map<Color, List<List<Int>>>> = Property({ Thing.info__ }, "by_color", Thing::byColor,
            { MapType(Color.info__, ListType(ListType(IntType, allowEmpty = false)), allowEmpty = false) })
        val note: Property<Thing, Code?> = Property({ Thing.info__ }, "note", Thing::note, { OptionalType(Code.info__) })
        val change: Property<Thing, Patch<Code>?> =
            Property({ Thing.info__ }, "change", Thing::change, { OptionalType(PatchType(Code.info__)) })
    }

    companion object {
        /**
         * selectNotNull yields a non-null value for each required argument so the constructor can
         * run. ValidationTest shows a null colors argument ending as ValidationFailed("list was
         * empty", "colors").
         */
        fun tryCreateFromOptionals(colors: List<Color>?, codes: Set<Code>?, byColor: Map<Color, List<List<Int>>>?,
                                   note: Code?, change: Patch<Code>?): Res<Thing> {
            val _ok = RuntimeObjectCtorStatus(false)
            val result = Thing(PropertyInfo.colors.selectNotNull(colors, _ok), PropertyInfo.codes.selectNotNull(codes, _ok),
                PropertyInfo.byColor.selectNotNull(byColor, _ok), note, change, _ok)
            return _ok.toResultWith(result)
        }

        /**
         * Registered as "td"/"thing" version 1 with the factory above, and with the properties in
         * declaration order.
         */
        val info__: ValueType<Thing> = ValueType("td", "thing", 1, Thing::class, Companion::tryCreateFromOptionals,
            false, null, listOf(PropertyInfo.colors, PropertyInfo.codes, PropertyInfo.byColor, PropertyInfo.note, PropertyInfo.change))
    }
}

/**
 * Thing1 mirrors Thing over Color1 and Code1, keeping the same type name, property names and
 * version.
 */
class Thing1 private constructor(
    val colors: List<Color1>,
    val codes: Set<Code1>,
    val byColor: Map<Color1, List<List<Int>>>,
    val note: Code1?,
    val change: Patch<Code1>?,
    status__: RuntimeObjectCtorStatus
) : DomainObject() {
    init {
        PropertyInfo.colors.validate(colors, status__)
        PropertyInfo.codes.validate(codes, status__)
        PropertyInfo.byColor.validate(byColor, status__)
    }

    constructor(colors: List<Color1>, codes: Set<Code1>, byColor: Map<Color1, List<List<Int>>>,
                note: Code1? = null, change: Patch<Code1>? = null
    ) : this(colors, codes, byColor, note, change, RuntimeObjectCtorStatus(true))

    override val info__: ValueType<out Thing1> get() = Companion.info__
    override fun renderDefault(context: RenderContext) = "Thing1()"
    override fun toDto(): DomainObject.Dto = TODO("not needed by the tests")

    override fun hashCode(): Int = Objects.hash(colors, codes, byColor, note, change)
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false
        val rhs = other as Thing1
        return colors == rhs.colors && codes == rhs.codes && byColor == rhs.byColor && note == rhs.note && change == rhs.change
    }

    object PropertyInfo {
        val colors: Property<Thing1, List<Color1>> =
            Property({ Thing1.info__ }, "colors", Thing1::colors, { ListType(Color1.info__, allowEmpty = false) })
        val codes: Property<Thing1, Set<Code1>> =
            Property({ Thing1.info__ }, "codes", Thing1::codes, { SetType(Code1.info__, allowEmpty = false) })
        val byColor: Property<Thing1, Map<Color1, List<List<Int>>>> = Property({ Thing1.info__ }, "by_color", Thing1::byColor,
            { MapType(Color1.info__, ListType(ListType(IntType, allowEmpty = false)), allowEmpty = false) })
        val note: Property<Thing1, Code1?> = Property({ Thing1.info__ }, "note", Thing1::note, { OptionalType(Code1.info__) })
        val change: Property<Thing1, Patch<Code1>?> =
            Property({ Thing1.info__ }, "change", Thing1::change, { OptionalType(PatchType(Code1.info__)) })
    }

    companion object {
        fun tryCreateFromOptionals(colors: List<Color1>?, codes: Set<Code1>?, byColor: Map<Color1, List<List<Int>>>?,
                                   note: Code1?, change: Patch<Code1>?): Res<Thing1> {
            val _ok = RuntimeObjectCtorStatus(false)
            val result = Thing1(PropertyInfo.colors.selectNotNull(colors, _ok), PropertyInfo.codes.selectNotNull(codes, _ok),
                PropertyInfo.byColor.selectNotNull(byColor, _ok), note, change, _ok)
            return _ok.toResultWith(result)
        }

        val info__: ValueType<Thing1> = ValueType("td", "thing", 1, Thing1::class, Companion::tryCreateFromOptionals,
            false, null, listOf(PropertyInfo.colors, PropertyInfo.codes, PropertyInfo.byColor, PropertyInfo.note, PropertyInfo.change))
    }
}

/**
 * The contract schema for "td" at 1.0.0 lists Color, Code and Thing; Mood is not registered in
 * either schema.
 */
val tdContractSchema: ContractRuntimeSchema =
    ContractRuntimeSchema("td", Version(1, 0, 0), listOf(Color.info__, Code.info__, Thing.info__), emptyList())

/**
 * The impl schema lists the twin types and takes tdContractSchema as its final argument.
 */
val tdImplSchema: ImplRuntimeSchema =
    ImplRuntimeSchema("td", Version(1, 0, 0), listOf(Color1.info__, Code1.info__, Thing1.info__), emptyList(), tdContractSchema)
