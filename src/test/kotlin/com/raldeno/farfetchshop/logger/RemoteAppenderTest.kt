package com.raldeno.farfetchshop.logger

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.authRepo
import com.raldeno.farfetchshop.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.logger.RemoteAppenderTest"])
class RemoteAppenderTest : AppTest() {
    @Test
    fun logEntriesAreMaskedAndSentToTheLoggingEndpoint() {
        val guest = runBlocking { accountRepo.createGuest() }
        val token = authRepo.token!!.accessToken!!

        Logger.info("Sign-in failed", "Authorization: Bearer $token\n{\"password\":\"secret\"} mail jane.doe@mail.example")
        driver.launch() // the app comes to the foreground: the remote appender dispatches its entries

        val deadline = System.currentTimeMillis() + 20_000
        while (server.loggings.none { "Sign-in failed" in it.toString() } && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
        }
        val sent = server.loggings.map { it.toString() }.single { "Sign-in failed" in it }
        assertTrue(sent, "***${guest.id}***" in sent)
        assertFalse(sent, token in sent)
        assertFalse(sent, "secret" in sent)
        assertFalse(sent, "jane.doe" in sent)
    }
}
