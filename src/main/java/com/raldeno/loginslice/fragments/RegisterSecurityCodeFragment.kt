/*
 * Drives the registration variant of the SMS code screen: it decides when the on-screen keyboard
 * is shown, gating it behind an SMS permission explanation when one is needed, and reacts to each
 * verification result that securityCodeViewModel publishes. showSmsLoading routes into
 * checkSmsPermission, and addObserver turns every result into a loading state, an error on the
 * input field or a navigation step.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.navigator
import com.raldeno.loginslice.R
import com.raldeno.loginslice.utils.needShowSmsPermissionDialog
import com.raldeno.loginslice.utils.showSmsPermissionExplanationDialog

/**
 * Security Code Fragment for Registration
 * 
 * This fragment extends SecurityCodeFragment with specific behavior for registration:
 * - After successful verification, a new user continues to the name step and an existing user returns to login
 * - Tracks registration-specific analytics
 */
internal class RegisterSecurityCodeFragment : SecurityCodeFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Overridden to run the permission check, so the keyboard appears only once any explanation
     * dialog has been settled.
     */
    override fun showSmsLoading() {
        checkSmsPermission()
    }
    
    /**
     * Shows the SMS permission explanation dialog first when it is needed
     */
    fun checkSmsPermission() {
        val needDialog = needShowSmsPermissionDialog
        if (needDialog) {
            // The keyboard stays hidden while the dialog is up; both callbacks bring it back,
            // after 200 ms when permission is requested and at once when the dialog is rejected.
            setKeyboardVisible(false)
            showSmsPermissionExplanationDialog(
                onPermissionRequested = {
                    binding.smsInputField.postDelayed({
                        setKeyboardVisible(true)
                    }, 200)
                },
                onRejected = {
                    setKeyboardVisible(true)
                })
        } else{
            setKeyboardVisible(true)
        }
    }

    // Tracking is added by RegisterSecurityCodeFragmentAspect.
    fun trackExistingUserLogin() { }

    // Tracking is added by RegisterSecurityCodeFragmentAspect.
    fun trackNewUserRegister() { }
    
    override fun addObserver() {
        securityCodeViewModel.result.observe(
            viewLifecycleOwner,
            EventObserver { result ->
                when (result) {
                    is Result.Loading -> showLoading(true, result.message)

                    else -> dismissLoading(true)
                }

                // This runs for every result, Loading included, so the keyboard stays down during
                // loading and after success; only the Failure branch shows it again.
                setKeyboardVisible(false)

                when (result) {
                    is Result.Success -> {
                        // On true, trackNewUserRegister is called before navigating; on false,
                        // trackExistingUserLogin is called before popping the back stack, so each
                        // tracking hook fires before the screen changes.
                        if (result.value) {
                            trackNewUserRegister()
                            navigator.navigate(
                                R.id.registerNameCNFragment,
                                NavMode.PRESENT
                            )
                        } else {
                            trackExistingUserLogin()
                            navigator.popAllUpTo(R.id.newLoginFragment)
                        }
                    }

                    is Result.Failure -> {
                        // The failure message is shown on the input itself, and the keyboard is
                        // reopened so the user can type the code again.
                        binding.smsInputField.errorMessage = result.message
                        setKeyboardVisible(true)
                    }

                    else -> {
                    }
                }
            }
        )
    }

    /**
     * Answers false on every resume, which leaves keyboard visibility to checkSmsPermission and
     * the result observer.
     */
    override fun shouldHideKeyboardOnResume(): Boolean {
        return false
    }
}
