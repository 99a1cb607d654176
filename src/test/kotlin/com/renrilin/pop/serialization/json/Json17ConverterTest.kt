/*
 * Defines a small domain, Sample with the Shade enum and the Grade scalar, and checks that the
 * JSON converter round-trips every property kind, bulletins with nested details and streamed
 * lists, and that bad input comes back as a Failure. Sample's companion info__ ties its
 * properties, their value types and its creator together, and the converter reads and writes
 * Sample through that ValueType once it is registered in the domain map. Reading builds the object
 * with tryCreateFromOptionals, so a missing required property fails there and not in the parser.
 */
package com.renrilin.pop.serialization.json

import com.renrilin.pop.Added
import com.renrilin.pop.DomainObject
import com.renrilin.pop.Failure
import com.renrilin.pop.Patch
import com.renrilin.pop.Removed
import com.renrilin.pop.RenderContext
import com.renrilin.pop.Res
import com.renrilin.pop.RuntimeObjectCtorStatus
import com.renrilin.pop.ScalarValue
import com.renrilin.pop.Success
import com.renrilin.pop.Updated
import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.schema.AnyDomainObjectType
import com.renrilin.pop.schema.BooleanType
import com.renrilin.pop.schema.ContractRuntimeSchema
import com.renrilin.pop.schema.DateType
import com.renrilin.pop.schema.DomainMap
import com.renrilin.pop.schema.EnumConstant
import com.renrilin.pop.schema.EnumType
import com.renrilin.pop.schema.FloatType
import com.renrilin.pop.schema.GuidType
import com.renrilin.pop.schema.ImplRuntimeSchema
import com.renrilin.pop.schema.IntType
import com.renrilin.pop.schema.ListType
import com.renrilin.pop.schema.LongType
import com.renrilin.pop.schema.MapType
import com.renrilin.pop.schema.OptionalType
import com.renrilin.pop.schema.PatchType
import com.renrilin.pop.schema.Property
import com.renrilin.pop.schema.ScalarValueType
import com.renrilin.pop.schema.SetType
import com.renrilin.pop.schema.StringType
import com.renrilin.pop.schema.TimestampType
import com.renrilin.pop.schema.ValueType
import com.renrilin.pop.schema.Version
import com.renrilin.pop.serialization.ConverterContext
import com.renrilin.pop.serialization.PopConverter
import com.renrilin.pop.serialization.StandardConverterSelector
import com.renrilin.pop.serialization.deserialize
import com.renrilin.pop.serialization.serialize
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.util.Date
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

// A test-only domain, written the way generated code writes one, for the kinds runtime_msg lacks.

enum class Shade { LIGHT, DARK_GREY }

/**
 * Each constant pairs a schema name with a function giving the Kotlin value, so DARK_GREY is
 * dark_grey in the schema.
 */
val shadeType = EnumType("json_test", "shade", 1, Shade::class,
    listOf(EnumConstant("light") { Shade.LIGHT }, EnumConstant("dark_grey") { Shade.DARK_GREY }))

/**
 * The constructor is private: a Grade comes from tryCreate, which accepts any Int.
 */
class Grade private constructor(value: Int) : ScalarValue<Int>(value) {
    override val info__: ScalarValueType<Grade, Int> get() = Companion.info__

    companion object {
        fun tryCreate(value: Int): Res<Grade> = Success(Grade(value))
        /**
         * The creator reference lets a reader build a Grade from a parsed Int.
         */
        val info__ = ScalarValueType("json_test", "grade", 1, Grade::class, Int::class, ::tryCreate, null)
    }
}

/**
 * The constructor is private: a Sample is built through tryCreateFromOptionals, or through of in
 * tests.
 */
data class Sample private constructor(
    val shade: Shade, val grade: Grade?, val day: Date?, val count: Long?, val names: List<String>,
    val ids: Set<Long>, val byInt: Map<Int, Double>, val byTime: Map<Instant, Boolean>,
    val changes: List<Patch<String>>, val extra: DomainObject?, val parts: List<Sample>,
) : DomainObject() {
    override val info__: ValueType<Sample> get() = Companion.info__
    override fun renderDefault(context: RenderContext) = toString()
    override fun toDto(): Dto = throw UnsupportedOperationException()

    /**
     * Each Property names its schema field, its getter and its value type; the owning type and
     * value type are lambdas, which lets them refer to Sample's info__ although info__ is built
     * from these properties.
     */
    object PropertyInfo {
        val shade = Property({ info__ }, "shade", Sample::shade, { shadeType })
        val grade = Property({ info__ }, "grade", Sample::grade, { OptionalType(Grade.info__) })
        val day = Property({ info__ }, "day", Sample::day, { OptionalType(DateType) })
        val count = Property({ info__ }, "count", Sample::count, { OptionalType(LongType) })
        val names = Property({ info__ }, "names", Sample::names, { ListType(StringType) })
        val ids = Property({ info__ }, "ids", Sample::ids, { SetType(GuidType) })
        val byInt = Property({ info__ }, "by_int", Sample::byInt, { MapType(IntType, FloatType) })
        val byTime = Property({ info__ }, "by_time", Sample::byTime, { MapType(TimestampType, BooleanType) })
        val changes = Property({ info__ }, "changes", Sample::changes, { ListType(PatchType(StringType)) })
        val extra = Property({ info__ }, "extra", Sample::extra, { OptionalType(AnyDomainObjectType) })
        // isSubject marks parts as the subject list, the one that streaming fills.
        val parts = Property({ info__ }, "parts", Sample::parts, { ListType(info__) }, isSubject = true)
    }

    companion object {
        fun tryCreateFromOptionals(
            shade: Shade?, grade: Grade?, day: Date?, count: Long?, names: List<String>?, ids: Set<Long>?,
            byInt: Map<Int, Double>?, byTime: Map<Instant, Boolean>?, changes: List<Patch<String>>?,
            extra: DomainObject?, parts: List<Sample>?,
        ): Res<Sample> {
            // The status collects what requireNotNull finds; any failure returns before
            // construction, so shade!! below never throws.
            val ok = RuntimeObjectCtorStatus(false)
            PropertyInfo.shade.requireNotNull(shade, ok)
            if (ok.failed) return Failure(ok.failureMessage)
            // Missing collections become empty, so an absent list, set or map reads the same as an
            // empty one.
            return Success(Sample(shade!!, grade, day, count, names ?: listOf(), ids ?: setOf(), byInt ?: mapOf(),
                byTime ?: mapOf(), changes ?: listOf(), extra, parts ?: listOf()))
        }

        /**
         * Builds a Sample with only a shade and optional parts, with every other property null or
         * empty.
         */
        fun of(shade: Shade, parts: List<Sample> = listOf()) =
            Sample(shade, null, null, null, listOf(), setOf(), mapOf(), mapOf(), listOf(), null, parts)

        val info__: ValueType<Sample> = ValueType("json_test", "sample", 1, Sample::class, ::tryCreateFromOptionals,
            false, null, with(PropertyInfo) { listOf(shade, grade, day, count, names, ids, byInt, byTime, changes, extra, parts) })
    }
}

/**
 * The same three types go into both the impl and the contract schema, so either context can
 * convert them.
 */
private val testTypes = listOf(Sample.info__, shadeType, Grade.info__)
private val domainMap = DomainMap(arrayOf(ImplRuntimeSchema("json_test", Version(1), testTypes, listOf(),
    ContractRuntimeSchema("json_test", Version(1), testTypes, listOf()))))

class Json17ConverterTest {
    // A null content type selects the JSON converter.
    private val converter: PopConverter = StandardConverterSelector(domainMap).selectFor(ConverterContext.IMPL, null)!!

    // Reads a JSON string as a Sample and returns the Res, so tests can look at failures.
    private fun read(json: String, converter: PopConverter = this.converter) =
        converter.deserialize(json.toByteArray(), Sample.info__.typeRef)

    @Test
    fun `an object with every kind of property reads back equal`() {
        // Covers every property kind: enum, scalar, date, optional long, list, set, maps with Int
        // and Instant keys, each Patch case including an empty Removed, a nested domain object and
        // a subject list; 1L shl 40 lies outside the Int range.
        val sample = Sample.tryCreateFromOptionals(
            Shade.DARK_GREY, Grade.tryCreate(7).value, Date(1_700_000_000_123), 1L shl 40, listOf("a", "b"),
            setOf(-1L, 2L), mapOf(1 to 0.5, -2 to 3.0), mapOf(Instant.parse("2024-01-02T03:04:05Z") to true),
            listOf(Added("a"), Updated("b"), Removed("c"), Removed()), Sample.of(Shade.DARK_GREY),
            listOf(Sample.of(Shade.LIGHT)),
        ).value

        val json = converter.serialize(sample, Sample.info__.typeRef).value.content

        // Equality holds only if each value comes back as the same Kotlin type, so Longs, Instants
        // and each Patch subclass must survive the trip.
        assertEquals(sample, converter.deserialize(json, Sample.info__.typeRef).value)
    }

    @Test
    fun `a bulletin with nested details reads back without a type`() {
        // An empty domain map is enough, because a bulletin is read back with no type ref and so
        // the written JSON itself must say which bulletin it holds.
        val domain = StandardConverterSelector(DomainMap(arrayOf())).selectFor(ConverterContext.DOMAIN, null)!!
        val bulletin = Messages.ValidationFailed("bad", "x", "", listOf(
            Messages.SerializationError("k", "r", "l", listOf(Messages.EmptyBulletin()))))

        val back = domain.deserialize(domain.serialize(bulletin, null).value.content).value as Bulletin

        // format compares the rendered text, and the class check shows the innermost detail keeps
        // its own bulletin class.
        assertEquals(bulletin.format(), back.format())
        assertIs<Messages.EmptyBulletin>(back.details[0].details[0])
    }

    @Test
    fun `a map key that does not parse is a serialization error at its path`() {
        // byTime reads fine; then the key "one" in byInt fails to parse as an Int.
        val error = read("""{"shade":"LIGHT","byTime":{"2024-01-02T03:04:05Z":true},"byInt":{"1":2.5,"one":3}}""")

        // The location names the property and, in brackets, the key that failed.
        assertEquals("path $.byInt[one]", (error as Failure).error.let { it as Messages.SerializationError }.location)
    }

    @Test
    fun `malformed json is a serialization error`() {
        // The JSON stops after "count":, and the error points at the property being read.
        val error = assertIs<Messages.SerializationError>((read("""{"shade":"LIGHT","count":""") as Failure).error)
        assertEquals("path $.count", error.location)
    }

    @Test
    fun `a missing required property is the creator's failure`() {
        // The parser accepts the object, but shade is absent, so requireNotNull in the creator
        // fails and its ValidationFailed is returned.
        assertIs<Messages.ValidationFailed>((read("""{"count":1}""") as Failure).error)
    }

    @Test
    fun `a streamed list is written item by item into the shell's subject`() {
        val out = ByteArrayOutputStream()
        // The shell's own parts list is empty; the two written items fill its subject in write
        // order.
        converter.stream(Sample.of(Shade.LIGHT), null, out) { writer ->
            writer.write(Sample.of(Shade.DARK_GREY))
            writer.write(Sample.of(Shade.LIGHT))
        }

        // Read back with no type ref, so the streamed JSON must name its own message type.
        assertEquals(Sample.of(Shade.LIGHT, listOf(Sample.of(Shade.DARK_GREY), Sample.of(Shade.LIGHT))),
            converter.deserialize(out.toByteArray()).value)
    }
}
