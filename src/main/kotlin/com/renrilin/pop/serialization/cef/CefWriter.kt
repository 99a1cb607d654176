/*
 * Writes each message or object's rendered text to the wrapped Writer with no separator between
 * records, returning itself for chaining; close and flush pass straight through.
 */
package com.renrilin.pop.serialization.cef

import java.io.Closeable
import java.io.Flushable
import java.io.Writer

class CefWriter(val out: Writer) : Closeable, Flushable {

    fun writeCefMessage(msg: CefMessage): CefWriter {
        out.write(msg.cefMessageString)
        return this
    }

    fun write(cefObject: CefObject): CefWriter {
        out.write(cefObject.cefString)
        return this
    }

    override fun close() = out.close()

    override fun flush() = out.flush()
}
