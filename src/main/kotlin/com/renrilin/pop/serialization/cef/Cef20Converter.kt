/*
 * Turns domain objects into CEF text, and has no reading side, since deserialize always throws.
 * serialize resolves the domain type, finds the subject property holding a list or set, and writes
 * one CEF message per non-null element through a CefWriter. stream instead hands a
 * CefSubjectWriter to the caller, which pushes items one at a time and flushes each. Each item
 * becomes a message through the CefMap, with the enclosing object passed as context.
 */
package com.renrilin.pop.serialization.cef

import com.renrilin.pop.DomainObject
import com.renrilin.pop.Failure
import com.renrilin.pop.Res
import com.renrilin.pop.RuntimeObject
import com.renrilin.pop.Success
import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.schema.DomainType
import com.renrilin.pop.schema.DomainTypeRef
import com.renrilin.pop.schema.ListType
import com.renrilin.pop.schema.Property
import com.renrilin.pop.schema.PropertyContainerType
import com.renrilin.pop.schema.RuntimeMap
import com.renrilin.pop.schema.SetType
import com.renrilin.pop.serialization.Cef20ContentType
import com.renrilin.pop.serialization.PopContentType
import com.renrilin.pop.serialization.PopConverter
import com.renrilin.pop.serialization.SubjectWriter

import java.io.BufferedWriter
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset

import kotlin.reflect.KClass

/**
 * The charset is used both to encode the output and in every content type this converter reports.
 */
class Cef20Converter(runtimeMap: RuntimeMap, private val cefMap: CefMap, private val charset: Charset = Cef20ContentType.DEFAULT_CHARSET) : PopConverter(runtimeMap) {

    /**
     * The generic base classes have no single schema type, so they give a content type with a null
     * type ref; any other class must be known to the runtime map or getTypeOrThrow fails.
     */
    override fun getContentType(klass: KClass<out RuntimeObject>): Cef20ContentType
        = if (klass == RuntimeObject::class || klass == DomainObject::class || klass == Bulletin::class) {
            getContentType(null)
          } else {
            getContentType(getTypeOrThrow(klass).typeRef)
          }

    private fun getContentType(type: DomainTypeRef?): Cef20ContentType
        = Cef20ContentType(type, charset)

    /**
     * The writers are closed by use when this returns, which also closes the given stream. A null
     * subject writes nothing and only reports the content type of the given typeref.
     */
    override fun serialize(subject: Any?, typeref: DomainTypeRef?, stream: OutputStream): Res<out Cef20ContentType> {
        return OutputStreamWriter(stream, charset).use { writer ->
            CefWriter(writer).use { cefWriter ->
                // Write the subject to stream

                if (subject == null) {
                    if (typeref == null) {
                        throw IllegalArgumentException("When subject is null, type must be specified")
                    }
                    Success(getContentType(typeref))

                } else {

                    // An explicit typeref wins; otherwise the subject's runtime class is looked
                    // up, and any other subject is rejected.
                    val type = if (typeref != null) {
                        runtimeMap.get(typeref)
                    } else if (subject is DomainObject) {
                        runtimeMap.get(subject.javaClass.kotlin)
                                ?: reportUnknownDomainObject(subject.javaClass.kotlin, "subject")
                    } else {
                        throw IllegalArgumentException("When type is not specified, subject must be a DomainObject")
                    }

                    // A failure keeps its error, but anything already written to the stream stays
                    // there.
                    val res = write(cefWriter, subject, type)
                    when (res) {
                        is Success -> Success(getContentType(type.typeRef))
                        is Failure -> Failure(res.error)
                    }

                }
            }
        }
    }

    /**
     * Nothing is written here: the callback drives the output through CefSubjectWriter. The
     * content type comes from the shell's class, so that class must be known to the runtime map
     * unless it is one of the generic base classes.
     */
    override fun stream(subjectShell: DomainObject, typeref: DomainTypeRef?, stream: OutputStream, subjectWriter: (SubjectWriter) -> Unit): Res<out PopContentType> {

        val writer = BufferedWriter(OutputStreamWriter(stream, charset))
        val cefWriter = CefWriter(writer)
        subjectWriter(CefSubjectWriter(this, cefWriter, subjectShell))
        return Success(getContentType(subjectShell.javaClass.kotlin))

    }

    override fun deserialize(type: DomainTypeRef?, stream: InputStream): Res<out Any> {
        throw UnsupportedOperationException("Deserialization is not supported for CEF")
    }

    /**
     * Each item becomes one line that is flushed at once, so output appears as items are produced.
     * A mapping failure is thrown, not returned.
     */
    private class CefSubjectWriter(private val converter: Cef20Converter, private val cefWriter: CefWriter, private val shell: DomainObject) : SubjectWriter {

        override fun write(item: DomainObject) {
            converter.writeCefMessage(cefWriter, item, shell).valueOrThrow("Could not serialize item to CEF")

            cefWriter.out.write("\n")
            cefWriter.flush()
        }

    }

    private fun getSubjectProperty(subject: PropertyContainerType<*>): Property<*, *>? {
        return subject.allProperties.firstOrNull { it.isSubject }
    }

    /**
     * Only property containers can hold a subject property; any other kind of type is reported as
     * a failure.
     */
    private fun write(writer: CefWriter, subject: Any?, description: DomainType): Res<Unit> {
        if (description is PropertyContainerType<*>) {
            return writeSubject(writer, subject, description)
        } else {
            return Failure(Messages.SerializationError("CEF write", "Subject not understood=${description.typeRef.messageTypeString}", ""))
        }
    }

    /**
     * Uses the first property flagged as subject. A null response throws at the non-null assertion
     * once such a property exists.
     */
    private fun writeSubject(writer: CefWriter, response: Any?, responseDescription: PropertyContainerType<*>): Res<Unit> {
        val subjectProperty = getSubjectProperty(responseDescription)
        if (subjectProperty != null) {
            return when (subjectProperty.type) {
                is ListType, is SetType -> writeCollection(writer, subjectProperty.getValue(response!!) as Collection<*>, response)
                else -> Failure(Messages.SerializationError("CEF write", "Could not write line of CEF, subject is not a list or a set.", ""))
            }

        }
        return Failure(Messages.SerializationError("CEF write", "Subject not defined for response=${responseDescription.typeRef.messageTypeString}", ""))
    }

    /**
     * The shell is passed as context so CefMap can fall back to a tabular subject mapping keyed by
     * the shell's class.
     */
    private fun writeCefMessage(writer: CefWriter, subject: Any?, shell: Any?): Res<Unit> {
        if (subject !is DomainObject) {
            return Failure(Messages.SerializationError("CEF type", "Could not write CEF message.", "TODO"))
        } else {
            writer.writeCefMessage(cefMap.cefMessageFrom(subject, shell))
        }
        return Res.SUCCESS
    }

    /**
     * Null elements are skipped, so [a, null, b] gives two lines. The first failure stops the
     * loop, and lines already written stay.
     */
    private fun writeCollection(writer: CefWriter, subject: Collection<*>, shell: Any?): Res<Unit> {
        for (item in subject.filterNotNull()) {
            when(val result = writeCefMessage(writer, item, shell)) {
                is Success -> writer.out.write("\n")
                is Failure -> return result
            }
        }
        return Res.SUCCESS
    }

}
