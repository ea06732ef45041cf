package com.raldeno.loginslice

import android.content.Intent
import android.net.Uri
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.common.ApiClient
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.loginslice.fragments.NewLoginFragment
import com.raldeno.loginslice.fragments.RegisterNameCNFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Sign-in and register as the app opens them (page_login falls back from the one-click sheet), against the stand-in.
 * One job a class: each class runs in its own JVM, as the app's static state (repositories, Navigator) outlives a test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class)
abstract class LoginPagesTest : AppTest() {

    protected val user get() = ApiClient.accountRepo.user

    protected fun open(link: String) {
        Navigator.openUri(Uri.parse(link))
        driver.settle()
    }

    /** A returning guest starts the app from the sign-in link, as the start command's run.link does. */
    protected fun openLogin() {
        driver.returningUser()
        driver.launch("app://internal/login")
        driver.settleUntil { Navigator.getTopFragment() is NewLoginFragment }
        driver.tapIfShown("Later")
    }

    protected fun signedIn() = !user?.username.isNullOrBlank()

    /** Agrees to the policies' dialogs, one per policy not yet agreed to. */
    protected fun agree() = repeat(4) {
        driver.settle()
        driver.tapIfShown("Agree")
    }

}

class PasswordSignInTest : LoginPagesTest() {
    @Test
    fun passwordSignInMergesTheGuestAndShowsTheUser() {
        openLogin()
        driver.settleUntil { user != null }
        val guest = user!!
        driver.tap("Sign in with a password")
        driver.settle()

        // a malformed account keeps the button off
        driver.type("Email or mobile number", "ada@")
        driver.type("Password", "secret1")
        driver.tap("Sign in")
        driver.settle()
        assertFalse(signedIn())

        // a forgotten password is reset on the web site, after the question whether to leave the app
        driver.tap("Forgot your password?")
        driver.settleUntil { "Leave the app?" in driver.texts() }
        driver.tap("Yes")
        driver.settle()
        val browser = driver.lastOutsideIntent!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertTrue(browser.data.toString(), browser.data.toString().contains("forgotpassword=true"))

        // a wrong password of a user with a kept password is refused with the page's message
        driver.type("Email or mobile number", "cy@example.com")
        driver.tap("Sign in")
        driver.settleUntil { ShadowToast.getTextOfLatestToast() == "The email or password is wrong" }
        assertFalse(signedIn())

        driver.type("Password", "secret")
        driver.tap("Sign in")
        driver.settleUntil { signedIn() }
        // the offer of a fingerprint sign-in next time
        driver.tapIfShown("Not now")
        driver.settleUntil { Navigator.getTopFragment() !is NewLoginFragment }

        assertEquals("cy@example.com", user?.username)
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("POST /dragon/v1/users/mergers 2") })
        assertTrue(guest.id != user?.id)
    }

}

class OneClickLinkTest : LoginPagesTest() {
    @Test
    fun aOneClickLinkWithoutItsAccessCodeFallsBackToTheSignInPage() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        // the number and the operator, but no access code
        open("app://internal/one-click-login?params=" + Uri.encode("""{"number":"138****0000","operateType":"CM"}"""))
        driver.settleUntil { Navigator.getTopFragment() is NewLoginFragment }
    }
}

class SmsSignInTest : LoginPagesTest() {
    @Test
    fun smsCodeSignsInANewNumberWhichThenSetsItsName() {
        openLogin()
        fun askForCode() {
            driver.type("Mobile number", "139 1234 5678")
            driver.tap("Get code")
            agree()
            driver.settleUntil { "Enter the code" in driver.texts() }
            driver.tapIfShown("Do not allow")
        }
        askForCode()
        assertTrue(driver.texts().toString(), "Enter the 6-digit code sent to +86 13912345678" in driver.texts())

        // a wrong code is refused with the code's message; the one the stand-in kept signs the new number in
        driver.type("", "111111")
        driver.settleUntil { "The code is wrong or has expired" in driver.texts() }
        assertFalse(signedIn())
        // the upgrade prompt over the page would take the back first
        driver.tapIfShown("Later")
        driver.back()
        driver.settleUntil { Navigator.getTopFragment() is NewLoginFragment }
        askForCode()
        driver.type("", "345678")
        // the new user is enrolled in Access and welcomed to its tier first
        driver.settleUntil { signedIn() }
        driver.settleUntil { "Start shopping" in driver.texts() }
        driver.tap("Start shopping")
        driver.settleUntil { Navigator.getTopFragment() is RegisterNameCNFragment }
        assertTrue(user?.phoneNumber.toString(), user?.phoneNumber.orEmpty().endsWith("13912345678"))

        driver.type("Your name", "Lin")
        driver.tap("Done")
        driver.settleUntil { Navigator.getTopFragment() !is RegisterNameCNFragment }
        assertEquals("Lin", runBlocking { ApiClient.accountRepo.fetchUser() }.name)
    }

}

class EmailRegisterTest : LoginPagesTest() {
    @Test
    fun emailRegisterCreatesTheUserAndATakenEmailLeadsToSignIn() {
        // email sign-up creates the user outside mainland China only (in mainland a new number signs up by SMS)
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        LocaleUtil.persist("zh-HK")
        fun register(email: String, name: String) {
            driver.type("Email", email)
            driver.tap("Next")
            agree()
            driver.settleUntil { "Choose a password" in driver.texts() }
            driver.type("Password", "secret123")
            driver.tap("Next")
            driver.settleUntil { Navigator.getTopFragment() is RegisterNameCNFragment }
            driver.type("Your name", name)
            driver.tap("Done")
        }
        open("app://internal/email-register")
        // Next stays off for a malformed address
        driver.type("Email", "new@example")
        driver.tap("Next")
        driver.settle()
        assertFalse(driver.texts().toString(), "Before you go on" in driver.texts())

        register("ada@example.com", "Ada")
        driver.settleUntil { "This email is already registered: sign in" in driver.texts() }
        assertFalse(signedIn())

        // leaving the sign-in page (the upgrade prompt over it would take the back first), a new email registers
        driver.tapIfShown("Later")
        driver.back()
        driver.settleUntil { Navigator.getTopFragment() !is NewLoginFragment }
        open("app://internal/email-register")
        register("new@example.com", "Nova")
        driver.settleUntil { signedIn() }
        assertEquals("new@example.com", user?.username)
        assertEquals("Nova", runBlocking { ApiClient.accountRepo.fetchUser() }.name)
    }
}

class ChangeMobileTest : LoginPagesTest() {
    @Test
    fun theVerifiedPasswordLetsTheUserChangeTheNumberWithItsCode() {
        driver.signIn("cy@example.com")
        driver.launch("app://internal/verify-password?params=%7B%22mode%22%3A%22BINDING%22%7D")
        driver.tapIfShown("Agree and continue")
        driver.tapIfShown("Shop Women")
        driver.settleUntil { "Enter your password" in driver.texts() }

        // a wrong password is refused; the user's own leads to the new number
        driver.type("Password", "secret1")
        driver.tap("Next")
        driver.settleUntil { "The password is wrong" in driver.texts() }
        driver.type("Password", "secret")
        driver.tap("Next")
        driver.settleUntil { "Your new mobile number" in driver.texts() }
        driver.tapIfShown("Do not allow")
        driver.type("Mobile number", "13912345678")
        driver.tap("Next")
        driver.settleUntil { "Verify your new mobile number" in driver.texts() }
        driver.tapIfShown("Do not allow")

        // a wrong code keeps the old number; the issued one replaces it
        driver.type("", "111111")
        driver.settleUntil { "The code is wrong or has expired" in driver.texts() }
        assertEquals("+8613800000019", runBlocking { ApiClient.accountRepo.fetchUser() }.phoneNumber)
        driver.type("", "345678")
        driver.settleUntil { "Verify your new mobile number" !in driver.texts() }
        assertTrue(runBlocking { ApiClient.accountRepo.fetchUser() }.phoneNumber.orEmpty().endsWith("13912345678"))
    }
}
