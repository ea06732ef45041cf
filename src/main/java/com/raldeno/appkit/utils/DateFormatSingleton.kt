/*
 * Holds one shared Joda ISO parser and one ISO printer, so callers convert between ISO-8601 text
 * and DateTime without rebuilding formatters.
 */
package com.raldeno.appkit.utils

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

object DateFormatSingleton {
    private val dateTimeParser = ISODateTimeFormat.dateTimeParser()
    private val dateTimeFormat: DateTimeFormatter = ISODateTimeFormat.dateTime()

    /**
     * Throws IllegalArgumentException when the text is not valid ISO.
     */
    fun parseIsoDateTime(string: String): DateTime {
        return dateTimeParser.parseDateTime(string)
    }

    fun formatIsoDateTime(date: DateTime): String {
        return dateTimeFormat.print(date)
    }

}
