/*
 * Renders a throwable's printed stack trace, causes included, into a String through an in-memory
 * writer.
 */
package com.raldeno.appkit.logger

import java.io.PrintWriter
import java.io.StringWriter

val Throwable.stackTraceString: String
    get() {
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }
