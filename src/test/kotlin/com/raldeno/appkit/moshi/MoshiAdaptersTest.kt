package com.raldeno.appkit.moshi

import com.raldeno.appkit.common.moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MoshiAdaptersTest {

    @FallbackNullEnum
    enum class Tier { GOLD, SILVER }

    @Test
    fun qualifiedNumbersAndBooleansReadLenientValues() {
        val notNullInt = moshi.adapter<Int>(Int::class.java, setOf(NotNullInt()))
        assertEquals(5, notNullInt.fromJson("\"5\""))
        assertEquals(0, notNullInt.fromJson("\"1.5\""))
        assertEquals(0, notNullInt.fromJson("null"))

        val notNullDouble = moshi.adapter<Double>(Double::class.java, setOf(NotNullDouble()))
        assertEquals(2.5, notNullDouble.fromJson("\"2.5\"")!!, 0.0)

        val nullableBool = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, setOf(NullableBool()))
        assertEquals(true, nullableBool.fromJson("1"))
        assertEquals(false, nullableBool.fromJson("\"0.0\""))
        assertNull(nullableBool.fromJson("null"))
    }

    @Test
    fun annotatedEnumFallsBackToNullForUnknownNames() {
        val adapter = moshi.adapter(Tier::class.java)
        assertEquals(Tier.GOLD, adapter.fromJson("\"GOLD\""))
        assertNull(adapter.fromJson("\"PLATINUM\""))
    }

    @Test
    fun isoDatesRoundTripAndBadDatesReadAsNull() {
        val adapter = moshi.adapter(org.joda.time.DateTime::class.java)
        val date = adapter.fromJson("\"2024-03-01T10:15:30.000Z\"")!!
        assertEquals(1709288130000L, date.millis)
        assertEquals(date.millis, adapter.fromJson(adapter.toJson(date))!!.millis)
        assertNull(adapter.fromJson("\"not a date\""))
    }
}
