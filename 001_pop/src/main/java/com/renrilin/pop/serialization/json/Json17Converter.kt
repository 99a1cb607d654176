package com.renrilin.pop.serialization.json

// TEMPORARY placeholder so the rest of the tree compiles while the real converter is written.
import com.renrilin.pop.DomainObject
import com.renrilin.pop.Res
import com.renrilin.pop.RuntimeObject
import com.renrilin.pop.schema.DomainTypeRef
import com.renrilin.pop.schema.RuntimeMap
import com.renrilin.pop.serialization.Json17ContentType
import com.renrilin.pop.serialization.PopContentType
import com.renrilin.pop.serialization.PopConverter
import com.renrilin.pop.serialization.SubjectWriter
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import kotlin.reflect.KClass

class Json17Converter(runtimeMap: RuntimeMap, private val charset: Charset = Json17ContentType.DEFAULT_CHARSET, private val indent: Int = 0) : PopConverter(runtimeMap) {
    override fun getContentType(klass: KClass<out RuntimeObject>): PopContentType = TODO()
    override fun serialize(subject: Any?, typeref: DomainTypeRef?, stream: OutputStream): Res<out PopContentType> = TODO()
    override fun stream(subjectShell: DomainObject, typeref: DomainTypeRef?, stream: OutputStream, subjectWriter: (SubjectWriter) -> Unit): Res<out PopContentType> = TODO()
    override fun deserialize(type: DomainTypeRef?, stream: InputStream): Res<out Any> = TODO()
    companion object {
        fun reportUnexpected(expected: String, found: Any?): Nothing = TODO()
        fun toPopDate(s: String): java.util.Date = TODO()
        fun toPopTimestamp(s: String): java.time.Instant = TODO()
    }
}
