/*
 * Runs an SMS security-code verification screen. It shows the phone number from the navigation
 * arguments, starts a 60-second resend countdown, and submits the entered code to
 * SecurityCodeViewModel once the input field reports that entry is finished. A success result pops
 * the navigator to authFragment, while a failure shows its message in the input field. While the
 * fragment is resumed and READ_SMS is granted, an SMS receiver fills the field automatically. The
 * timer's callbacks write to the view binding, so the timer is cancelled when the view is
 * destroyed.
 */
package com.raldeno.loginslice.fragments

import android.Manifest
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Telephony
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.views.SmsInputField
import com.raldeno.loginslice.R
import com.raldeno.loginslice.SmsTokenReceiver
import com.raldeno.loginslice.automation.LoginContentDescription
import com.raldeno.loginslice.databinding.FragmentSecurityCodeBinding
import com.raldeno.loginslice.models.RegisterParameter
import com.raldeno.loginslice.utils.LoginUtil
import com.raldeno.loginslice.viewmodels.InputMobileViewModel
import com.raldeno.loginslice.viewmodels.SecurityCodeViewModel
import com.raldeno.pandakit.inappmessage.InAppMessagePage
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@InAppMessagePage
internal open class SecurityCodeFragment : LoginBaseFragment<FragmentSecurityCodeBinding>() {
    private val args by navArgs<SecurityCodeFragmentArgs>()
    private val inputMobileViewModel: InputMobileViewModel by viewModel()
    /**
     * The view model gets one boolean: whether the register mode is WECHAT_BIND_REGISTER. A null
     * registerMode yields false.
     */
    val securityCodeViewModel: SecurityCodeViewModel by viewModel {
        parametersOf(
            args.registerMode?.mode == RegisterParameter.Mode.WECHAT_BIND_REGISTER
        )
    }

    private val smsTokenReceiver = SmsTokenReceiver()
    /**
     * Created on first use in setupViews. Each tick divides the remaining milliseconds by the 1000
     * ms interval, so 42,700 ms left shows "42".
     */
    private val timer: CountDownTimer by lazy {
        object : CountDownTimer(SMS_COUNTDOWN_DURATION, SMS_COUNTDOWN_INTERVAL) {
            /**
             * Re-enables the resend label once the full 60 seconds have passed.
             */
            override fun onFinish() {
                binding.tvResendSecurityCode.apply {
                    isClickable = true
                    text = getString(R.string.login_resend_code_available)
                    setTextColor(colorInt(R.color.text1))
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                binding.tvResendSecurityCode.apply {
                    // The label is not clickable during the countdown, so a new code can only be
                    // requested after onFinish.
                    isClickable = false
                    text = getString(
                        R.string.login_resend_code_unavailable,
                        (millisUntilFinished / SMS_COUNTDOWN_INTERVAL).toString()
                    )
                    setTextColor(colorInt(R.color.text2))
                }
            }
        }
    }

    // Join point for SecurityCodeFragmentAspect.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return FragmentSecurityCodeBinding.inflate(inflater, container, false).let {
            // The binding is assigned before the base onCreateView runs. The view this method
            // returns is whatever the base method produces.
            binding = it
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops pending ticks from updating the binding of a destroyed view.
        timer.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        showSmsLoading()
        addObserver()
        applyContentDescriptions()
    }

    override fun onPause() {
        super.onPause()
        // Uses the same permission check as onResume, so the receiver is only unregistered when it
        // was registered under that condition.
        if (context?.checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
        ) {
            context?.unregisterReceiver(smsTokenReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        if (context?.checkSelfPermission(
                Manifest.permission.READ_SMS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // READ_SMS is passed as the broadcaster permission, so only senders holding it reach
            // the receiver. With a null handler, delivery happens on the main thread.
            context?.registerReceiver(
                smsTokenReceiver,
                IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION),
                Manifest.permission.READ_SMS,
                null
            )
            smsTokenReceiver.callback = {
                binding.smsInputField.setCode(it)
            }
        }
    }

    open fun addObserver() {
        // Results are observed with viewLifecycleOwner, so observation ends with the view. Result
        // variants other than Success and Failure are ignored.
        securityCodeViewModel.result.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is Result.Success -> {
                    onVerificationSucceeded()
                    navigator.pop(R.id.authFragment, true)
                }

                is Result.Failure -> {
                    binding.smsInputField.errorMessage = it.message
                }
                else -> Unit
            }
        })
    }

    override fun isBottomNavVisible(): Boolean = false

    // Join point for SecurityCodeFragmentAspect tracking.
    private fun onVerificationSucceeded() {
    }

    override fun shouldHideKeyboardOnResume(): Boolean = false

    open fun verifySecurityCode(phoneNumber: String, securityCode: String) {
        securityCodeViewModel.loginWithSecurityCode(phoneNumber, securityCode)
    }

    private fun applyContentDescriptions() {
        val smsInputField = binding.smsInputField
        smsInputField.messageView?.setContentDesc(LoginContentDescription.TV_ERROR.value)
        // The digit boxes are found by the class's simple name plus an index from 0 to 5, for
        // example "SmsInputField3". Any box that is not found is skipped by the safe call.
        val tagPrefix = SmsInputField::class.simpleName.toString()
        smsInputField.findViewWithTag<TextView>("{$tagPrefix}messageView")
            ?.setContentDesc(LoginContentDescription.TV_ERROR_MESSAGE.value)
        for (i in 0 until 6) {
            smsInputField.findViewWithTag<EditText>(tagPrefix + i)
                ?.setContentDesc(LoginContentDescription.ET_SECURITY_CODE.value)
        }
    }

    open fun setupViews() {
        binding.run {
            val phoneNumber = args.phoneNumber
            tvSubtitle.text = getString(
                R.string.login_sms_verification_page_sms,
                phoneNumber
            )
            // A resend restarts the countdown, clears the field and shows the keyboard before
            // requesting a new code.
            tvResendSecurityCode.setOnClickListener {
                timer.start()
                smsInputField.reset()
                setKeyboardVisible(true)
                inputMobileViewModel.sendSecurityCode(phoneNumber)
            }
            // Runs when entry is finished. If normalizing the phone number returns null, nothing
            // is submitted.
            smsInputField.onFinishEnterListener = { securityCode ->
                LoginUtil.normalizePhoneNumber(phoneNumber)?.also {
                    verifySecurityCode(it, securityCode)
                }
            }
            // Each new view starts with an empty field and a running countdown, so the resend
            // label begins disabled.
            smsInputField.reset()
            timer.start()
        }
    }

    open fun showSmsLoading() {
        setKeyboardVisible(true)
    }

    private companion object {
        /**
         * 60 seconds in total, with one tick per second.
         */
        const val SMS_COUNTDOWN_DURATION = 60 * 1000L
        const val SMS_COUNTDOWN_INTERVAL = 1000L
    }
}
