package com.raldeno.appkit.logger

import com.raldeno.appkit.common.BuildType
import com.raldeno.appkit.initAppKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoggerTest {

    private val events = mutableListOf<LogEvent>()
    private val appender = object : Appender {
        override fun append(event: LogEvent) {
            events += event
        }
    }

    @After
    fun tearDown() = Logger.removeAppender(appender)

    @Test
    fun releaseBuildsKeepInfoAndAboveOnly() {
        initAppKit(BuildType.RELEASE)
        Logger.addAppender(appender)

        Logger.debug("hidden")
        Logger.info("shown", detail = "more")
        Logger.error("failed", IllegalStateException("boom"))

        assertEquals(listOf("shown", "failed"), events.map { it.message })
        assertEquals(listOf(LogLevel.INFO, LogLevel.ERROR), events.map { it.level })
        assertEquals("boom", events[1].detail)
    }
}
