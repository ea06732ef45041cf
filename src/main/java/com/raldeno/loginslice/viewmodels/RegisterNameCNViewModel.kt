/*
 * Drives the name step of registration. submitRegistration either creates an account from a
 * RegisterParameter or only updates the current user's name, depending on isNotLoggedIn. Results
 * reach the UI through three LiveData streams, each wrapped in Event and exposed read-only through
 * the get-prefixed properties. Account creation runs in viewModelScope as one chain: create the
 * user, log in or bind WeChat, disable Touch ID, start the register flow and post the login event,
 * so an exception at any step produces a single Failure. The name-only path reports on a separate
 * stream, so the UI has to observe the stream that matches the path taken.
 */
package com.raldeno.loginslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.auth.AuthException
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.loginslice.models.RegisterParameter
import com.raldeno.loginslice.repos.LoginRepository
import com.raldeno.loginslice.utils.LoginUtil
import com.raldeno.loginslice.utils.toAuthErrorMsg
import com.raldeno.pandakit.utils.TouchIdUtils
import kotlinx.coroutines.launch

internal class RegisterNameCNViewModel(
    private val loginRepo: LoginRepository,
) : ViewModel() {

    private val nameResult = MutableLiveData<Event<Result<Boolean>>>()
    private val registerResult = MutableLiveData<Event<Result<Unit>>>()
    private val accountExistsEvent = MutableLiveData<Event<String>>()

    /**
     * if [RegisterParameter.mode] is normal register this method will create user and login,
     * otherwise this method will create user and bind WeChat to this user.
     */
    private fun createUserWithEmail(registerParameter: RegisterParameter) {
        // Loading is posted before the coroutine starts, so observers can show progress while the
        // network calls run.
        registerResult.postValue(Event(Result.Loading()))
        viewModelScope.launch {
            val username = registerParameter.username
            val password = registerParameter.password
            val nickname = registerParameter.nickname

            // If the username, password or nickname is null, the coroutine ends here with no
            // result posted after Loading.
            if (username == null || password == null || nickname == null) return@launch

            try {
                // create user with email
                Logger.info("Start create user with email")
                // The username is also sent as the email, and the country code comes from the
                // current jurisdiction.
                loginRepo.createUser(
                    username = username,
                    password = password,
                    name = nickname,
                    email = username,
                    countryCode = jurisdiction.countryCode
                )
                // login method after creating a user
                when (registerParameter.mode) {
                    // Only NORMAL_REGISTER logs in; every other mode binds WeChat with the same
                    // credentials the new user was just created with.
                    RegisterParameter.Mode.NORMAL_REGISTER -> {
                        Logger.info("Start login")
                        loginRepo.login(username, password)
                    }
                    else -> {
                        Logger.info("Start bind WeChat")
                        loginRepo.bindWeChat(username, password)
                    }
                }
                // disable touch id
                TouchIdUtils.disableTouchId()
                // register flow
                loginRepo.registerFlow(SubscribeAction.EMAIL, viewModelScope)
                // post user did login event
                loginRepo.postUserDidLoginEvent()

                // Success is posted only after every step above has finished without throwing.
                registerResult.postValue(Event(Result.Success(Unit)))
            } catch (e: Exception) {
                Logger.error("Failed to create user with email", e)
                // When the error code matches, the username goes to accountExistsEvent so the UI
                // can handle an existing account, and the Failure carries a blank message. Any
                // other exception is turned into an auth error message.
                val errorMsg = if (e is AuthException && AuthException.errorCode == "6") {
                    accountExistsEvent.postValue(Event(username))
                    ""
                } else {
                    e.toAuthErrorMsg(false)
                }

                registerResult.postValue(Event(Result.Failure(errorMsg)))
            }
        }
    }

    val getRegisterResult: LiveData<Event<Result<Unit>>> get() = registerResult

    val getAccountExistsEvent: LiveData<Event<String>> get() = accountExistsEvent

    val getNameResult: LiveData<Event<Result<Boolean>>>
        get() = nameResult

    /**
     * When [isNotLoggedIn] is false no user needs to be created, only the name is set up.
     */
    fun isNotLoggedIn() = !LoginUtil.isMainland()

    /**
     * Creates the user from [registerParameter], or only sets the name when no user needs to be created.
     */
    fun submitRegistration(registerParameter: RegisterParameter) {
        val name = registerParameter.nickname

        // With a null nickname, neither path runs and nothing is posted.
        if (name != null) {
            if (isNotLoggedIn()) {
                createUserWithEmail(registerParameter)
            } else {
                setName(name)
            }
        }
    }

    /**
     * Updates only the name of the current account through accountRepo and reports on nameResult
     * rather than registerResult.
     */
    internal fun setName(name: String) {
        nameResult.postValue(Event(Result.Loading()))

        viewModelScope.launch {
            try {
                accountRepo.updateUser(name = name)

                nameResult.postValue(Event(Result.Success(true)))
            } catch (exception: Exception) {
                // The message is chosen in this order: a NoInternetException uses its own message;
                // if a network type is known and is not NONE, a generic error is reported;
                // otherwise, when the type is null or NONE, the failure is treated as no
                // connection.
                val errorMessage = when {
                    exception is NoInternetException -> {
                        exception.message
                    }
                    Device.networkType != null && Device.networkType != NetworkType.NONE -> {
                        CommonException.Generic().message!!
                    }
                    else -> NoInternetException().message
                }

                nameResult.postValue(Event(Result.Failure(errorMessage)))
            }
        }
    }
}
