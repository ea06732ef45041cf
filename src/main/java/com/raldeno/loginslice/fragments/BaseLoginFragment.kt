/*
 * Adds Facebook sign-in to a view-binding login fragment. loginWithFacebook starts the SDK login,
 * and callbackManager receives the SDK's activity result. The callback registered in onCreate then
 * passes a successful LoginResult to FacebookViewModel. Observers attached in onViewCreated react
 * to the view model's results by toggling loading, showing failures, calling
 * onFacebookLoginSuccess or opening a binding page.
 */
package com.raldeno.loginslice.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.navigator
import com.raldeno.loginslice.FacebookLogin
import com.raldeno.loginslice.R
import com.raldeno.loginslice.viewmodels.FacebookViewModel
import com.raldeno.pandakit.navigations.getPageName
import org.koin.androidx.viewmodel.ext.android.viewModel

open class BaseLoginFragment<T : ViewBinding> : LoginBaseFragment<T>(), FacebookLogin {

    /**
     * Resolved lazily through Koin and shared by the SDK callback and the view observers, so both
     * use the same result streams.
     */
    private val viewModel: FacebookViewModel by viewModel()

    /**
     * Created in onCreate; while it is still null, onActivityResult forwards nothing to the SDK.
     */
    var callbackManager: CallbackManager? = null

    private fun addFacebookObserver() {
        viewModel.facebookResult.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }
            when (result) {
                is Result.Success -> handleFacebookLoginSuccess()
                is Result.Failure -> showMessageBar(result.message)
                else -> {}
            }
        })

        // The Facebook account needs binding: present the Facebook login page with the account's email
        viewModel.navigateFacebookBinding.observe(viewLifecycleOwner, EventObserver {
            // Nothing happens if the view model holds no email; otherwise the current page is
            // popped and the binding page is presented with the email as "username".
            viewModel.facebookEmail?.let {
                navigator.pop()
                navigator.navigate(
                    getPageName(R.string.page_facebook_login),
                    mapOf("username" to it),
                    mode = NavMode.PRESENT
                )
            }
        })
    }

    open fun loginWithFacebook() {
        // Logs out any existing session, so the login starts without a current access token.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }
        LoginManager.getInstance()
            .logInWithReadPermissions(this, listOf("email", "public_profile"))
    }

    open fun handleFacebookLoginSuccess() {
        onFacebookLoginSuccess()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes the result to the Facebook SDK, which invokes the callback registered in
        // onCreate.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()
            .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    viewModel.loginWithFacebook(result)
                }

                override fun onCancel() {
                }

                override fun onError(error: FacebookException) {
                    Logger.error("Facebook login fail", error)
                    // Only authorization errors clear the current token; other errors are just
                    // logged.
                    if (error is FacebookAuthorizationException) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut()
                        }
                    }
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addFacebookObserver()
    }
}
