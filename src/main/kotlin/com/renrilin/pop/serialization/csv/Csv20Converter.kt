/*
 * Turns a response object into CSV text on an output stream, and refuses to read CSV back. The
 * response must be a property container with a property marked as subject, and that property's
 * list or set supplies the rows. The CsvMap entry for the response class gives an optional header
 * row and the column layout of object rows. serialize writes everything in one call and then
 * closes the writers; stream writes the headers, then hands the caller a SubjectWriter that writes
 * and flushes one row per item.
 */
package com.renrilin.pop.serialization.csv

import com.renrilin.pop.DomainObject
import com.renrilin.pop.Failure
import com.renrilin.pop.RenderContext
import com.renrilin.pop.Res
import com.renrilin.pop.RuntimeObject
import com.renrilin.pop.Success
import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.schema.DomainType
import com.renrilin.pop.schema.DomainTypeRef
import com.renrilin.pop.schema.ListType
import com.renrilin.pop.schema.PropertyContainerType
import com.renrilin.pop.schema.RuntimeMap
import com.renrilin.pop.schema.SetType
import com.renrilin.pop.serialization.Csv20ContentType
import com.renrilin.pop.serialization.PopContentType
import com.renrilin.pop.serialization.PopConverter
import com.renrilin.pop.serialization.SubjectWriter
import com.opencsv.CSVWriter
import java.io.BufferedWriter
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf

class Csv20Converter(
  runtimeMap: RuntimeMap,
  private val csvMap: CsvMap = CsvMap.build { },
  private val charset: Charset = Csv20ContentType.DEFAULT_CHARSET,
  /**
   * Rendering control for CSV output.
   */
  private val renderContext: RenderContext = RenderContext.DEFAULT,
) : PopConverter(runtimeMap) {

  override fun getContentType(klass: KClass<out RuntimeObject>): Csv20ContentType =
    when (klass) {
      // These general base classes map to no single domain type, so the content type carries no
      // type reference; any other class must be registered or getTypeOrThrow throws.
      RuntimeObject::class, DomainObject::class, Bulletin::class -> getContentType(type = null)
      else -> getContentType(getTypeOrThrow(klass).typeRef)
    }

  private fun getContentType(type: DomainTypeRef? = null) = Csv20ContentType(type, charset)

  override fun serialize(
    subject: Any?,
    typeref: DomainTypeRef?,
    stream: OutputStream
  ): Res<PopContentType> {
    // The use blocks close both writers, and with them the caller's stream, whether writing
    // succeeds, fails or throws.
    return OutputStreamWriter(stream, charset).use { writer ->
      SafeCSVWriter(writer).use { csvWriter ->
        when (subject) {
          null -> {
            // A null subject writes no data and only reports the content type, so the type must
            // come from typeref.
            Success(getContentType(requireNotNull(typeref) { "When subject is null, type must be specified" }))
          }

          else -> {
            // A typeref that runtimeMap resolves wins; if typeref is null or unknown, the
            // subject's runtime class is looked up instead.
            val description =
              typeref?.let(runtimeMap::get)
                ?: (subject as? DomainObject
                  ?: throw IllegalArgumentException("When type is not specified, subject must be a DomainObject"))
                  .let { runtimeMap.get(it::class) ?: reportUnknownDomainObject(it::class, "subject") }

            when (val res = write(csvWriter, subject, description)) {
              is Success -> Success(getContentType(description.typeRef))
              is Failure -> Failure(res.error)
            }
          }
        }
      }
    }
  }

  override fun stream(
    subjectShell: DomainObject,
    typeref: DomainTypeRef?,
    stream: OutputStream,
    subjectWriter: (SubjectWriter) -> Unit,
  ): Res<Csv20ContentType> {
    val shellDescription = runtimeMap.get(subjectShell::class) ?: reportUnknownDomainObject(subjectShell::class, "shell")

    if (shellDescription !is PropertyContainerType<*>) throw Exception("shell type must be a PropertyContainerType")

    // This check runs before anything is written, so a shell with no subject property leaves the
    // stream empty.
    if (shellDescription.getSubjectProperty() == null) {
      return "Subject not defined for response=${shellDescription.typeRef.messageTypeString}".let {
        Failure(Messages.SerializationError("CSV write", it, ""))
      }
    }
    // These writers are never closed here, because the stream must stay open while subjectWriter
    // runs; the flush sends the header row out before the first item.
    val writer = BufferedWriter(OutputStreamWriter(stream, charset))
    val csvWriter = SafeCSVWriter(writer)
    csvWriter.writeHeaders(subjectShell)
    writer.flush()

    // Each item passed to the CsvSubjectWriter takes its columns from the shell's CsvMap entry,
    // the same entry that produced the headers.
    subjectWriter(CsvSubjectWriter(this, csvWriter, subjectShell))

    return Success(getContentType(subjectShell::class))
  }

  // Always throws rather than returning a Failure.
  override fun deserialize(
    type: DomainTypeRef?,
    stream: InputStream
  ): Res<out Any> =
    throw UnsupportedOperationException("Deserialization is not supported for CSV")

  private class CsvSubjectWriter(
    private val converter: Csv20Converter,
    private val csvWriter: CSVWriter,
    private val shell: DomainObject,
  ) : SubjectWriter {
    override fun write(item: DomainObject) {
      // Any failure is thrown, not returned, because SubjectWriter.write has no result; the flush
      // sends each row out as soon as it is written.
      converter.writeObjectRow(csvWriter, item, shell).valueOrThrow("Could not serialize item to CSV")
      csvWriter.flush()
    }
  }

  // If several properties are marked as subject, the first one in allProperties order is used.
  private fun PropertyContainerType<*>.getSubjectProperty() = allProperties.firstOrNull { it.isSubject }

  private fun write(
    writer: CSVWriter,
    subject: Any?,
    description: DomainType,
  ): Res<Unit> =
    when (description) {
      is PropertyContainerType<*> -> writeSubject(writer, subject, description)
      else -> "Subject not understood=${description.typeRef.messageTypeString}".let {
        Failure(Messages.SerializationError("CSV write", it, ""))
      }
    }

  /**
   * This will serialize the subject of a response object
   */
  private fun writeSubject(
    writer: CSVWriter,
    response: Any?,
    responseDescription: PropertyContainerType<*>,
  ): Res<Unit> =
    when (response) {
      !is DomainObject -> Failure(Messages.SerializationError("CSV write", "response must be a DomainObject", ""))
      else -> {
        // The header row is written before the subject checks below, so a Failure can leave a
        // stream that holds only headers.
        writer.writeHeaders(response)

        // Only list or set subjects are accepted, and their value is cast to Collection for
        // writeRows.
        when (val subject = responseDescription.getSubjectProperty()) {
          null -> "Subject not defined for response=${responseDescription.typeRef.messageTypeString}".let {
            Failure(Messages.SerializationError("CSV write", it, ""))
          }

          else -> when (subject.type) {
            is ListType, is SetType -> writeRows(subject.getValue(response) as Collection<*>, writer, response)
            else ->
              Failure(
                Messages.SerializationError("CSV write", "Could not write line of csv, subject is not a list or a set.", "")
              )
          }
        }
      }
    }

  private fun writeRows(
    rows: Collection<*>,
    writer: CSVWriter,
    response: DomainObject,
  ): Res<Unit> {
    // Rows are written in the collection's iteration order; the first Failure stops the loop, and
    // rows already written stay in the output.
    for (row in rows) {
      when (row) {
        is DomainObject ->
          when (val result = writeObjectRow(writer, row, response)) {
            is Failure -> return result
            is Success<*> -> {
              // do nothing
            }
          }

        is Collection<*> ->
          when (val result = writeCollectionRow(writer, row)) {
            is Failure -> return result
            is Success<*> -> {
              // do nothing
            }
          }

        else ->
          when (val result = writeSingleElementRow(writer, row)) {
            is Failure -> return result
            is Success<*> -> {
              // do nothing
            }
          }
      }
    }
    return Res.SUCCESS
  }

  private fun CSVWriter.writeHeaders(response: DomainObject) {
    // Headers are the keys of the response class's column map, in its iteration order; if there is
    // no entry or it is empty, no header row is written.
    val headers = csvMap.responseMaps[response::class]?.entries?.keys
    if (!headers.isNullOrEmpty()) {
      writeNext(headers.toTypedArray(), false)
    }
  }

  /**
   * Writes a row with the values of the object's fields.
   */
  private fun writeObjectRow(
    writer: CSVWriter,
    row: DomainObject,
    response: DomainObject,
  ): Res<Unit> {
    // An unregistered or non-container row type throws instead of returning a Failure.
    val description =
      getTypeOrThrow(row::class) as? PropertyContainerType<*> ?: throw Exception("Expected description to be a property container.")

    // Columns come from the response class, not the row class, so every row of one response shares
    // the header's layout.
    val csvHeaders = csvMap.responseMaps[response::class] ?: CsvMap.emptyHeaderMap()

    if (csvHeaders.entries.isNotEmpty()) {
      renderWithHeaders(csvHeaders, description, row, writer)
    } else {
      // Without a column map, each property in allProperties order becomes one cell.
      writer.writeNext(
        description.allProperties.map { renderContext.render(it.getValue(row), null) }.toTypedArray(),
        false
      )
    }

    return Res.SUCCESS
  }

  private fun renderWithHeaders(
    csvHeaders: CsvMap.CsvHeaderMap,
    description: PropertyContainerType<*>,
    row: DomainObject,
    writer: CSVWriter,
  ) {
    // Cells start as empty strings and are placed by the key's position in the map; with keys [id,
    // name], the value for name goes to cell 1, under its header.
    val cells = Array(csvHeaders.entries.size) { "" }
    csvHeaders.entries.entries.forEach {
      val index = csvHeaders.entries.keys.indexOf(it.key)

      val value =
        when (it.value) {
          is KClassNameSource -> renderClassName(description, it.value as KClassNameSource)
          is FieldSource -> renderProperty(description, it.value as FieldSource, row)
          is FieldTransformerSource -> (it.value as FieldTransformerSource).transformer(row)
        }

      cells[index] = value
    }

    writer.writeNext(cells, false)
  }

  private fun renderProperty(
    description: PropertyContainerType<*>,
    fieldSource: FieldSource,
    row: DomainObject,
  ): String =
    description.allProperties
      .firstOrNull {
        // A property matches by name or by being listed in the source's properties, and the first
        // match wins; a missing property or a null value gives an empty cell.
        it.name == fieldSource.propertyName || it.kprop in fieldSource.properties
      }?.getValue(row)
      ?.let { renderContext.render(it) }
      ?: ""

  // The class name is rendered only when the row's class equals or extends one of the listed
  // classes; otherwise an empty string is rendered.
  private fun renderClassName(
    description: PropertyContainerType<*>,
    source: KClassNameSource,
  ): String =
    renderContext.render(
      if (source.klasses.find { description.klass.isSubclassOf(it) } != null) {
        if (source.useSimpleName) description.klass.simpleName else description.klass.qualifiedName
      } else {
        ""
      }
    )

  /**
   * Writes a row with the contents of the collection as the columns.
   */
  private fun writeCollectionRow(
    writer: CSVWriter,
    row: Collection<Any?>,
  ): Res<Unit> {
    // Each element becomes one cell, in iteration order.
    writer.writeNext(row.map { renderContext.render(it, null) }.toTypedArray(), false)
    return Res.SUCCESS
  }

  private fun writeSingleElementRow(
    writer: CSVWriter,
    element: Any?,
  ): Res<Unit> {
    // A value that is neither a DomainObject nor a collection fills a one-cell row.
    writer.writeNext(arrayOf(renderContext.render(element, null)), false)
    return Res.SUCCESS
  }
}
