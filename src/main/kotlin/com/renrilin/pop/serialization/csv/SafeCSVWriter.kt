package com.renrilin.pop.serialization.csv

import com.opencsv.CSVWriter
import java.io.Writer

/**
 * Modifies the built-in CSVWriter so that it considers strings that begin
 * with `=`, `+`, `-` (dash or minus sign), `@` or a tab as "having a formula."
 * Strings that have "special characters" (as defined in CSVWriter)
 * are wrapped in quotes during the writeNext operation.
 */
class SafeCSVWriter(writer: Writer?) : CSVWriter(writer) {

    override fun stringContainsSpecialCharacters(line: String?): Boolean {
        // A null line needs no quoting.
        if (line == null) {
            return false
        }

        // A leading =, +, -, @ or tab also forces quoting; e.g. "-5" and "=A1" are quoted, "a-b"
        // is not.
        return super.stringContainsSpecialCharacters(line) || line.indexOf('=') == 0 ||
            line.indexOf('+') == 0 || line.indexOf('-') == 0 || line.indexOf('@') == 0 ||
            line.indexOf('\t') == 0
    }
}
