package com.raldeno.appkit.moshi

import com.raldeno.appkit.common.moshi
import com.squareup.moshi.Types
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

        val nullableInt = moshi.adapter<Int?>(Int::class.javaObjectType, setOf(NullableInt()))
        assertEquals(7, nullableInt.fromJson("7"))
        assertNull(nullableInt.fromJson("\"seven\""))

        val notNullDouble = moshi.adapter<Double>(Double::class.java, setOf(NotNullDouble()))
        assertEquals(2.5, notNullDouble.fromJson("\"2.5\"")!!, 0.0)

        val nullableBool = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, setOf(NullableBool()))
        assertEquals(true, nullableBool.fromJson("1"))
        assertEquals(false, nullableBool.fromJson("\"0.0\""))
        assertNull(nullableBool.fromJson("null"))
    }

    @Test
    fun singleOrListReadsOneValueOrAnArray() {
        val type = Types.newParameterizedType(List::class.java, String::class.java)
        val adapter = moshi.adapter<List<String>?>(type, setOf(SingleOrList()))
        assertEquals(listOf("a"), adapter.fromJson("\"a\""))
        assertEquals(listOf("a", "b"), adapter.fromJson("[\"a\",\"b\"]"))
        assertNull(adapter.fromJson("null"))
        assertEquals("[\"a\"]", adapter.toJson(listOf("a")))
    }

    @Test
    fun annotatedEnumFallsBackToNullForUnknownNames() {
        val adapter = moshi.adapter(Tier::class.java)
        assertEquals(Tier.GOLD, adapter.fromJson("\"GOLD\""))
        assertNull(adapter.fromJson("\"PLATINUM\""))
    }

    @Test
    fun strictNumberMoshiKeepsWholeNumbers() {
        val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        val json = "{\"count\":3,\"price\":1.5,\"items\":[1,2]}"
        val strict = strictNumberMoshi.adapter<Map<String, Any>>(type).fromJson(json)!!
        assertEquals(3L, strict["count"])
        assertEquals(1.5, strict["price"])
        assertEquals(listOf(1L, 2L), strict["items"])
        assertEquals(3.0, moshi.adapter<Map<String, Any>>(type).fromJson(json)!!["count"])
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
