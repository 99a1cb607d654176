/*
 * Converts domain values to and from JSON with Gson's streaming API, guided by the schema types
 * that RuntimeMap resolves. Writing walks a value and its declared DomainType recursively through
 * write and writeObject, and stream writes a response shell whose subject list is filled item by
 * item through a callback. Reading uses a fresh JsonRead per deserialize call, which mirrors write
 * case by case and passes each object's fields to its type's creator. Creator failures surface as
 * CreateFailed, and syntax problems become SerializationError failures carrying the path of the
 * value being read.
 */
package com.renrilin.pop.serialization.json

import com.renrilin.pop.Added
import com.renrilin.pop.DomainObject
import com.renrilin.pop.Failure
import com.renrilin.pop.LiteralIndex
import com.renrilin.pop.Patch
import com.renrilin.pop.Removed
import com.renrilin.pop.Res
import com.renrilin.pop.RuntimeObject
import com.renrilin.pop.ScalarValue
import com.renrilin.pop.Success
import com.renrilin.pop.Updated
import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.schema.AnyDomainObjectType
import com.renrilin.pop.schema.BulletinType
import com.renrilin.pop.schema.ConstructedType
import com.renrilin.pop.schema.DateType
import com.renrilin.pop.schema.DomainType
import com.renrilin.pop.schema.DomainTypeRef
import com.renrilin.pop.schema.EnumType
import com.renrilin.pop.schema.FloatType
import com.renrilin.pop.schema.GuidType
import com.renrilin.pop.schema.IntType
import com.renrilin.pop.schema.IntrinsicType
import com.renrilin.pop.schema.ListType
import com.renrilin.pop.schema.LongType
import com.renrilin.pop.schema.MapType
import com.renrilin.pop.schema.NamedType
import com.renrilin.pop.schema.OptionalType
import com.renrilin.pop.schema.PatchType
import com.renrilin.pop.schema.Property
import com.renrilin.pop.schema.PropertyContainerType
import com.renrilin.pop.schema.RuntimeMap
import com.renrilin.pop.schema.ScalarValueType
import com.renrilin.pop.schema.SetType
import com.renrilin.pop.schema.TimestampType
import com.renrilin.pop.schema.UnknownDomainType
import com.renrilin.pop.serialization.Json17ContentType
import com.renrilin.pop.serialization.PopConverter
import com.renrilin.pop.serialization.PropertyStack
import com.renrilin.pop.serialization.SubjectWriter
import com.renrilin.pop.serialization.UnknownDomainObject
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.time.DateTimeException
import java.time.Instant
import java.util.Date
import kotlin.reflect.KClass

/**
 * Writes and reads domain values as JSON through Gson's streaming reader and writer.
 *
 * Objects whose concrete type the declared type does not fix (no type at top level, `any`, an open
 * type, a bulletin's details) carry their type's message type string under [TYPE_KEY], written as
 * the first key; a reader finds it only there. Patches are one-key objects: `{"added": v}`,
 * `{"updated": v}`, `{"removed": v}` or `{"removed": null}`.
 */
class Json17Converter(
    runtimeMap: RuntimeMap,
    private val charset: Charset = Json17ContentType.DEFAULT_CHARSET,
    /**
     * Spaces per nesting level; 0 writes compact JSON.
     */
    private val indent: Int = 0,
) : PopConverter(runtimeMap) {

    /**
     * For example, ItemList::class yields a content type naming ItemList's type, while the three
     * base classes yield one with no type.
     */
    override fun getContentType(klass: KClass<out RuntimeObject>): Json17ContentType =
        when (klass) {
            // Base classes have no single schema type, so their content type carries none.
            RuntimeObject::class, DomainObject::class, Bulletin::class -> getContentType(type = null)
            else -> getContentType(getTypeOrThrow(klass).typeRef)
        }

    private fun getContentType(type: DomainTypeRef?) = Json17ContentType(type, charset)

    override fun serialize(subject: Any?, typeref: DomainTypeRef?, stream: OutputStream): Res<out Json17ContentType> =
        // Closing the JsonWriter also closes the given stream.
        newWriter(stream).use { writer ->
            when (subject) {
                // A null subject is written as JSON null. The type must then come from typeref, or an
                // IllegalArgumentException is thrown.
                null -> {
                    writer.nullValue()
                    Success(getContentType(requireNotNull(typeref) { "When subject is null, type must be specified" }))
                }

                else -> {
                    // An explicit typeref takes precedence over the subject's runtime class.
                    val description =
                        typeref?.let(runtimeMap::get)
                            ?: (subject as? DomainObject
                                ?: throw IllegalArgumentException("When type is not specified, subject must be a DomainObject"))
                                .let { runtimeMap.get(it::class) ?: reportUnknownDomainObject(it::class, "subject") }

                    // Without a typeref the reader learns the type from the object itself.
                    writer.write(subject, typeref?.let { description })
                    Success(getContentType(description.typeRef))
                }
            }
        }

    override fun stream(
        subjectShell: DomainObject,
        typeref: DomainTypeRef?,
        stream: OutputStream,
        subjectWriter: (SubjectWriter) -> Unit,
    ): Res<out Json17ContentType> {
        // Only a known shell whose type has properties can be streamed; an unknown class goes to
        // reportUnknownDomainObject.
        val shellDescription = (runtimeMap.get(subjectShell::class) ?: reportUnknownDomainObject(subjectShell::class, "shell"))
            as? PropertyContainerType<*> ?: throw Exception("shell type must be a PropertyContainerType")

        // This check runs before anything is written, so this Failure leaves the stream untouched.
        val subject = shellDescription.allProperties.firstOrNull { it.isSubject }
            ?: return "Subject not defined for response=${shellDescription.typeRef.messageTypeString}".let {
                Failure(Messages.SerializationError("JSON write", it, ""))
            }

        // The stream stays open after return; each item is flushed as it is written.
        val writer = newWriter(stream)
        // The declared type is the typeref's type, or null, and a null declared type makes
        // writeObject write TYPE_KEY for the shell.
        writer.writeObject(subjectShell, shellDescription, typeref?.let(runtimeMap::get), subject) {
            // The cast assumes the subject property has a constructed type such as a list. Items
            // are written against its element type, so they carry TYPE_KEY only when that type is
            // open.
            val itemType = (subject.type as ConstructedType).elementType
            writer.beginArray()
            subjectWriter(SubjectWriter { item ->
                writer.write(item, itemType)
                // Flushing after each item lets the reader see that item before the whole array is
                // finished.
                writer.flush()
            })
            writer.endArray()
        }
        writer.flush()

        // The content type comes from the shell's class, not from typeref.
        return Success(getContentType(subjectShell::class))
    }

    override fun deserialize(type: DomainTypeRef?, stream: InputStream): Res<out Any> {
        // An unknown typeref is the caller's error and throws, as RuntimeMap.get does.
        val declared = type?.let(runtimeMap::get) ?: AnyDomainObjectType
        // The reader is never closed here, so the caller's stream stays open.
        val reader = JsonReader(InputStreamReader(stream, charset))
        val read = JsonRead(reader)
        return try {
            val value = read.value(declared)
            // Anything after the first complete value, such as a second value, fails the read.
            if (reader.peek() != JsonToken.END_DOCUMENT) reportUnexpected("end of input", reader.peek())
            Success(value)
        } catch (e: CreateFailed) {
            // A creator's own Failure is returned unchanged, without the read path.
            Failure(e.error)
        } catch (e: Exception) {
            // Malformed JSON (IOException), a wrong token (IllegalStateException), a bad number or
            // text; anything else is a bug and is rethrown.
            when (e) {
                is PopJsonSyntaxException, is IOException, is IllegalStateException, is NumberFormatException, is DateTimeException ->
                    Failure(Messages.SerializationError("JSON read", e.message ?: e.toString(), read.path.pathStackAsString()))

                else -> throw e
            }
        }
    }

    /**
     * An indent of 0 gives an empty indent string, which JsonWriter writes as compact output.
     */
    private fun newWriter(stream: OutputStream) =
        JsonWriter(OutputStreamWriter(stream, charset)).apply { setIndent(" ".repeat(indent)) }

    /**
     * This mirrors JsonRead.value case by case. The declared type, not the value's class, chooses
     * the encoding, and a null type falls through to an object that carries TYPE_KEY.
     */
    private fun JsonWriter.write(value: Any, type: DomainType?) {
        when (type) {
            is OptionalType -> write(value, type.elementType)
            is IntrinsicType<*> -> writeRaw(value)
            is EnumType<*> -> value(EnumConstantJsonFunction(type, value).apply(value))
            is ScalarValueType<*, *> -> writeRaw((value as ScalarValue<*>).value)
            is ListType, is SetType -> {
                // Elements are written with !!, so collections and map values must not hold null.
                beginArray()
                (value as Collection<*>).forEach { write(it!!, type.elementType) }
                endArray()
            }

            is MapType -> {
                beginObject()
                (value as Map<*, *>).forEach { (k, v) ->
                    name(mapKeyText(k!!, type.keyType))
                    write(v!!, type.elementType)
                }
                endObject()
            }

            is PatchType -> {
                // The when covers all three Patch subclasses, and the tag becomes the object's
                // only key.
                val (kind, patchValue) = when (val patch = value as Patch<*>) {
                    is Added<*> -> "added" to patch.value
                    is Updated<*> -> "updated" to patch.value
                    is Removed<*> -> "removed" to patch.value
                }
                beginObject().name(kind)
                // A null patch value is written as JSON null, and patch() reads it back as a null
                // value, as in {"removed": null}.
                if (patchValue == null) nullValue() else write(patchValue, type.elementType)
                endObject()
            }

            // Objects: property containers, `any`, or no declared type at all.
            else -> (value as DomainObject).let { writeObject(it, it.info__, type) }
        }
    }

    /**
     * The [streamed] property, if given, is written by [writeStreamed] instead of from the value.
     */
    private fun JsonWriter.writeObject(
        value: DomainObject,
        description: NamedType<*>,
        declared: DomainType?,
        streamed: Property<*, *>? = null,
        writeStreamed: () -> Unit = {},
    ) {
        beginObject()
        // The type key goes right after beginObject because obj looks for it only as the first
        // key. A closed declared type omits it.
        if (declared !is PropertyContainerType<*> || declared.isOpen) {
            name(TYPE_KEY).value(description.typeRef.messageTypeString)
        }
        // An UnknownDomainObject has no properties, only its type.
        (description as? PropertyContainerType<*>)?.let(::propertiesOf).orEmpty().forEach { property ->
            val propertyValue = property.getValue(value)
            when {
                // The streamed property is written in its schema position whatever its value in
                // the shell is.
                property === streamed -> name(PropertyNameJsonFunction(property).apply(property)).also { writeStreamed() }
                // Null values, and values that isInterestingValue rejects, are left out entirely.
                // On reading, their absence leaves the creator's argument null.
                propertyValue != null && property.isInterestingValue(propertyValue) -> {
                    name(PropertyNameJsonFunction(property).apply(property))
                    write(propertyValue, property.type)
                }
            }
        }
        endObject()
    }

    /**
     * Booleans and numbers become JSON literals; everything else, dates included, is written as a
     * string.
     */
    private fun JsonWriter.writeRaw(value: Any) {
        when (value) {
            is Boolean -> value(value)
            is Number -> value(value)
            else -> value(rawText(value))
        }
    }

    private fun rawText(value: Any): String =
        when (value) {
            // Instant.toString is ISO-8601; a Date is written as the same instant text.
            is Date -> value.toInstant().toString()
            else -> value.toString()
        }

    /**
     * Keys use the same text as values of their type, so that mapKey can parse them back.
     */
    private fun mapKeyText(key: Any, keyType: NamedType<*>): String =
        when (keyType) {
            is EnumType<*> -> EnumConstantJsonFunction(keyType, key).apply(key)
            is ScalarValueType<*, *> -> rawText((key as ScalarValue<*>).value)
            else -> rawText(key)
        }

    /**
     * Thrown when a creator returns a Failure, which deserialize then returns as is.
     */
    private class CreateFailed(val error: Bulletin) : Exception(error.toString())

    /**
     * Returns the success value, or throws CreateFailed carrying the failure's error.
     */
    private fun <T> Res<T>.created(): T = orWhenFailed { throw CreateFailed(error) }

    /**
     * One per deserialize call, so the path of the value being read is not shared between calls.
     * Values are pushed before and popped after a successful read, so after a failure [path]
     * still names the value that failed.
     */
    private inner class JsonRead(private val reader: JsonReader) {
        val path = PropertyStack()

        /**
         * A SetType is read as a JSON array and then loses duplicates through toSet. A JSON null
         * where a value is expected makes the reader throw, and deserialize reports that as a
         * SerializationError; only object properties accept null.
         */
        fun value(type: DomainType): Any =
            when (type) {
                is OptionalType -> value(type.elementType)
                is IntrinsicType<*> -> raw(type.klass)
                is EnumType<*> -> reader.nextString().let {
                    // Input names are lowercased before lookup, so upper- and lower-case spellings
                    // of a name find the same constant. An unknown name is a syntax error.
                    type.getConstantFromName(it.lowercase())
                        ?: reportUnexpected("a constant of ${type.typeRef.messageTypeString}", it)
                }

                is ScalarValueType<*, *> -> type.create(arrayOf(raw(type.valueKlass))).created()!!
                is ListType -> list(type.elementType)
                is SetType -> list(type.elementType).toSet()
                is MapType -> map(type)
                is PatchType -> patch(type)
                is PropertyContainerType<*>, AnyDomainObjectType, UnknownDomainType -> obj(type)
            }

        /**
         * Each case reads with the matching JsonReader call. A token of the wrong kind throws
         * IllegalStateException, and a non-integer read as Int throws NumberFormatException;
         * deserialize reports both.
         */
        private fun raw(klass: KClass<*>): Any =
            when (klass) {
                Boolean::class -> reader.nextBoolean()
                Int::class -> reader.nextInt()
                Long::class -> reader.nextLong()
                Double::class -> reader.nextDouble()
                // Timestamps and dates are both parsed as ISO-8601 instants, so malformed text
                // throws a DateTimeException.
                Instant::class -> toPopTimestamp(reader.nextString())
                Date::class -> toPopDate(reader.nextString())
                else -> reader.nextString()
            }

        private fun list(elementType: DomainType): List<Any> {
            val list = mutableListOf<Any>()
            reader.beginArray()
            while (reader.hasNext()) {
                // Pushes the index the next element will get, for example "2" for the third
                // element, so a failure names that element.
                path.push(LiteralIndex(list.size.toString()))
                list += value(elementType)
                path.pop()
            }
            reader.endArray()
            return list
        }

        private fun map(type: MapType): Map<Any, Any> {
            // A LinkedHashMap keeps the document's key order, and a repeated key keeps its last
            // value.
            val map = LinkedHashMap<Any, Any>()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                path.push(LiteralIndex(name))
                map[mapKey(name, type.keyType)] = value(type.elementType)
                path.pop()
            }
            reader.endObject()
            return map
        }

        /**
         * The parser is chosen first and run once below. A parse that returns null or throws a
         * RuntimeException ends in MapKeyFailure.
         */
        private fun mapKey(name: String, keyType: NamedType<*>): Any {
            val parse: () -> Any? =
                when (keyType) {
                    IntType -> TryNumberFormatAction(ReadMapKeyInt(name))
                    LongType -> TryNumberFormatAction(ReadMapKeyLong(name))
                    GuidType -> TryNumberFormatAction(ReadMapKeyLongValue(name))
                    FloatType -> TryNumberFormatAction(ReadMapKeyDouble(name))
                    DateType -> TryStrictFormatValue(ReadMapKeyDate(name))
                    TimestampType -> TryStrictFormatValue(ReadMapKeyInstant(name))
                    is EnumType<*> -> { { keyType.getConstantFromName(name.lowercase()) } }
                    is ScalarValueType<*, *> -> {
                        {
                            val raw: Any = when (keyType.valueKlass) {
                                // For scalar keys, the text is first parsed as the scalar's value
                                // class and then passed to the creator. A creator failure throws
                                // CreateFailed, which is not a RuntimeException, so it escapes the
                                // catch below and reaches deserialize as the creator's own
                                // Failure.
                                Int::class -> TryStrictFormatValue(ParseScalarMapKeyInt(name))()!!
                                Long::class -> TryStrictFormatValue(ParseScalarMapKeyLong(name))()!!
                                else -> name
                            }
                            keyType.create(arrayOf(raw)).created()
                        }
                    }

                    else -> { { name } }
                }
            // Number, date and reflection errors all mean the key text does not fit its type.
            return try {
                parse()
            } catch (e: RuntimeException) {
                // Any RuntimeException becomes null here, which sends the key's text and the
                // type's name to MapKeyFailure.
                null
            } ?: MapKeyFailure(name)(keyType.name)
        }

        private fun patch(type: PatchType): Patch<*> {
            reader.beginObject()
            val kind = reader.nextName()
            // The tag is read before the value, so an unknown tag is noticed only after its value
            // has been read.
            val patchValue = if (reader.peek() == JsonToken.NULL) reader.nextNull().let { null } else value(type.elementType)
            reader.endObject()
            return when (kind) {
                "added" -> Added(patchValue)
                "updated" -> Updated(patchValue)
                "removed" -> Removed(patchValue)
                else -> reportUnexpected("a patch of 'added', 'updated' or 'removed'", kind)
            }
        }

        private fun obj(declared: DomainType): Any {
            reader.beginObject()
            var name: String? = nextNameOrNull()
            var description = declared as? PropertyContainerType<*>
            // TYPE_KEY counts only as the first key; anywhere later it is an unknown key and is
            // skipped.
            if (name == TYPE_KEY) {
                val typeString = reader.nextString()
                val named = runtimeMap.get(typeString) ?: UnknownDomainType
                // A named type must extend the declared container type. A declared closed type
                // whose TYPE_KEY names an unrelated class is refused.
                if (description != null && !description.klass.java.isAssignableFrom(named.klass.java)) {
                    reportUnexpected("a type extending ${description.typeRef.messageTypeString}", typeString)
                }
                description = when (named) {
                    is PropertyContainerType<*> -> named
                    // An unregistered type string is not an error: its fields are skipped and the
                    // UnknownDomainObject placeholder is returned.
                    UnknownDomainType -> {
                        while (reader.hasNext()) reader.nextName().also { reader.skipValue() }
                        reader.endObject()
                        return UnknownDomainObject
                    }

                    else -> reportUnexpected("an object type", typeString)
                }
                name = nextNameOrNull()
            }
            // Without TYPE_KEY, description is the declared container type or null. Null, or a
            // type without a creator such as `any` read with no TYPE_KEY, is refused here, and
            // found names the first key seen, or nothing for an empty object.
            if (description?.creator == null) {
                reportUnexpected("'$TYPE_KEY' naming a concrete type as first key", name)
            }

            val properties = propertiesOf(description)
            // Properties are matched by their JSON names, while args keeps them in schema order
            // for the creator.
            val byName = properties.associateBy { PropertyNameJsonFunction(it).apply(it) }
            // Absent properties stay null, so the creator applies its defaults and checks.
            val args = arrayOfNulls<Any?>(properties.size)
            while (name != null) {
                val property = byName[name]
                if (property == null) {
                    // Keys this type does not know are skipped.
                    reader.skipValue()
                } else {
                    // Pushed before the peek, so a value that fails at its first token is located here.
                    path.push(property)
                    // An explicit JSON null is treated like an absent key and leaves the argument
                    // null.
                    if (reader.peek() == JsonToken.NULL) reader.nextNull()
                    else args[properties.indexOf(property)] = value(property.type)
                    path.pop()
                }
                // A repeated key overwrites the argument read earlier.
                name = nextNameOrNull()
            }
            reader.endObject()
            // The creator gets every argument at once, and its Failure surfaces as CreateFailed.
            return description.create(args).created()!!
        }

        private fun nextNameOrNull(): String? = if (reader.hasNext()) reader.nextName() else null
    }

    companion object {
        /**
         * Names the object's type. Property names are camel case, so this key never clashes.
         */
        const val TYPE_KEY = "@type"

        /**
         * Bulletins also carry details, appended as DirectConverter does so creators get them last.
         */
        private fun propertiesOf(description: PropertyContainerType<*>): List<Property<*, *>> =
            if (description is BulletinType) description.allProperties + BulletinType.DETAILS_PROPERTY else description.allProperties

        /**
         * Declared as Nothing, so callers can use it as an expression of any type; deserialize
         * reports the exception as a SerializationError.
         */
        fun reportUnexpected(expected: String, found: Any?): Nothing =
            throw PopJsonSyntaxException("Expected $expected" + (found?.let { " but found '$it'" } ?: ""))

        /**
         * Dates are written as ISO-8601 instants, like timestamps, so no precision is lost.
         */
        fun toPopDate(text: String): Date = Date.from(toPopTimestamp(text))

        /**
         * Instant.parse reads the ISO-8601 form that Instant.toString writes, so rawText output
         * reads back unchanged.
         */
        fun toPopTimestamp(text: String): Instant = Instant.parse(text)
    }
}
