/*
 * Runs a Facebook login that asks for the email and public_profile read permissions, and passes
 * the resulting access token string to onFacebookAuthSuccess. onCreate creates a CallbackManager
 * and registers the login callback on the shared LoginManager. onActivityResult then feeds the
 * login result into that manager, which dispatches it to the callback. onCreate must therefore run
 * before any result arrives, because until then callbackManager is null and results are not
 * forwarded.
 */
package com.raldeno.pandakit.fragments

import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.pandakit.action.FacebookAction

public abstract class BaseFaceBookFragment<T : ViewBinding> : BaseFragment<T>(), FacebookAction {

    /**
     * Stays null until onCreate runs; while it is null, onActivityResult forwards nothing to the
     * Facebook SDK.
     */
    var callbackManager: CallbackManager? = null

    fun startFacebookLogin() {
        // Log out any existing session before starting a new login
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }
        // Passing the fragment itself means the login result comes back through this fragment's
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(
            this,
            listOf("email", "public_profile")
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is offered to the Facebook callback before super sees it; the safe call skips
        // this step if onCreate has not yet run.
        callbackManager?.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()
            .registerCallback(
                callbackManager,
                object : FacebookCallback<LoginResult> {
                    // A cancelled login produces no call to the subclass.
                    override fun onCancel() {
                    }

                    override fun onError(error: FacebookException) {
                        Logger.error(
                            "Facebook auth fail",
                            error
                        )
                        // If authorization fails while a token is still stored, it logs out so
                        // that the next attempt does not start from the old session.
                        if (error is FacebookAuthorizationException
                            && AccessToken.getCurrentAccessToken() != null
                        ) LoginManager.getInstance()
                            .logOut()
                    }

                    override fun onSuccess(result: LoginResult) {
                        // Only the token string is handed on; the rest of the LoginResult is
                        // dropped.
                        onFacebookAuthSuccess(result.accessToken.token)
                    }
                }
            )
    }
}
