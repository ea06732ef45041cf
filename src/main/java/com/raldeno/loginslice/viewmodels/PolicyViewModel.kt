/*
 * Builds the policy consent text and the agree/disagree dialog for a login screen. Each policy
 * group maps to a list of policy types, and their localized names fill a title string. The same
 * list then turns those names into clickable links in the dialog message. When a link is tapped,
 * the dialog closes and the confirm callback is saved, so the caller can resume through
 * getConfirmCallback. Call checkPolicy to start each check, because it clears that saved callback
 * first.
 */
package com.raldeno.loginslice.viewmodels

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.colorsSpan
import com.raldeno.loginslice.R
import com.raldeno.pandakit.models.OperatorType
import com.raldeno.pandakit.userpolicy.LoginPolicyType
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.convertToAnnotatedStringWithSpans
import com.raldeno.pandakit.userpolicy.convertToSpannableString
import com.raldeno.pandakit.userpolicy.clickableRes
import com.raldeno.pandakit.utils.PackageUtil
import com.raldeno.pandakit.utils.isChineseLanguage
import com.raldeno.pandakit.utils.wrapped

/**
 * A non-null operatorType adds that operator's policy to the common group and switches the common
 * title string.
 */
internal class PolicyViewModel(private val operatorType: OperatorType? = null) : ViewModel() {
    private val hasOperator: Boolean = operatorType != null
    /**
     * Set only by showPolicyDialog, so links built before any dialog only run the caller's
     * beforePolicyNav hook; each new dialog replaces the previous one.
     */
    private var dismissCallback: (() -> Unit)? = null

    /**
     * Checked state of each login policy group shown on the current page
     */
    private val policyStates: Map<LoginPolicyType, MutableState<Boolean>> =
        buildMap {
            put(LoginPolicyType.COMMON, mutableStateOf(false))

            // When isHMT is true the map holds only COMMON, so a lookup of the personal-sharing
            // key returns null.
            if (!PackageUtil.isHMT) {
                put(LoginPolicyType.PERSONAL_SHARING_POLICY, mutableStateOf(false))
            }
        }

    /**
     * Confirm callback kept when the policy dialog is closed to open a policy page; cleared by checkPolicy
     */
    private var confirmCallback: ((LoginPolicyType) -> Unit)? = null

    /**
     * Format arguments follow getPolicyTypes order; for example, COMMON without an operator
     * outside isHMT gives three names: terms, privacy and user info.
     */
    fun formatPolicyNames(policy: LoginPolicyType): String {
        val policyNames = getPolicyTypes(policy).map {
            it.clickableRes.localizedString().wrapped(true)
        }.toTypedArray()

        return getTitleRes(policy).localizedString(*policyNames)
    }

    /**
     * The operator check comes first, so with an operator the isHMT title is never chosen.
     */
    fun getTitleRes(policy: LoginPolicyType) = when (policy) {
        LoginPolicyType.COMMON -> {
            if (hasOperator) {
                R.string.login_one_click_login_main_policy_1
            } else if (PackageUtil.isHMT) {
                R.string.login_policy_para1_newlogin_page
            } else {
                R.string.login_fullscreen_login_main_policy_1
            }
        }

        else -> R.string.login_fullscreen_login_main_policy_2
    }

    fun buildAnnotatedDescription(policy: LoginPolicyType): AnnotatedString {
        val builder = SpannableStringBuilder(formatPolicyNames(policy))

        // isHMT pages get a second paragraph after a newline, and its text is not among the format
        // arguments.
        if (PackageUtil.isHMT) {
            builder.append('\n')
            builder.append(R.string.login_policy_para2_newlogin_page.localizedString())
        }

        // Spans come from the same policy list used for formatting, so each name placed in the
        // text has its own span.
        return builder.convertToAnnotatedStringWithSpans(
            getPolicyTypes(policy),
            false,
            true,
        )
    }

    fun getConfirmCallback() = confirmCallback

    fun checkPolicy(
        policyConfirmCallback: (LoginPolicyType) -> Unit,
        isCheckRequired: Boolean = true,
        beforePolicyNav: ((PolicyType) -> Unit)? = null,
        afterPolicyNav: ((PolicyType) -> Unit)? = null,
        loginPolicyType: LoginPolicyType = LoginPolicyType.COMMON,
    ) {
        // Drops any callback saved by an earlier dialog's link tap, so it can't fire for this
        // check.
        confirmCallback = null
        if (isCheckRequired) {
            showPolicyDialog(
                policyConfirmCallback,
                beforePolicyNav,
                afterPolicyNav,
                loginPolicyType,
            )
        } else {
            // Skips the dialog and confirms at once with the requested policy group.
            policyConfirmCallback(loginPolicyType)
        }
    }

    /**
     * These are live state objects shared with the UI, so changing a value changes the checked
     * state on screen.
     */
    fun getPolicyStates(): Map<LoginPolicyType, MutableState<Boolean>> {
        return policyStates
    }

    fun setConfirmCallback(callback: ((LoginPolicyType) -> Unit)?) {
        confirmCallback = callback
    }

    fun getPolicyTypes(policy: LoginPolicyType): List<PolicyType> {
        return when (policy) {
            LoginPolicyType.COMMON -> {
                buildList {
                    add(PolicyType.TERMS_AND_CONDITIONS)
                    add(PolicyType.PRIVACY)
                    add(PolicyType.USER_INFO)

                    // Example: Chinese language on isHMT with operator CM gives five types, with
                    // the operator policy last.
                    if (isChineseLanguage() && PackageUtil.isHMT) {
                        add(PolicyType.PERSONAL_SHARING_INFO_DIR)
                    }

                    operatorType?.let {
                        add(it.getPolicy())
                    }
                }
            }

            else -> listOf(PolicyType.PERSONAL_SHARING_INFO_DIR)
        }
    }

    fun convertPolicyText(
        message: CharSequence,
        beforePolicyNav: ((PolicyType) -> Unit)? = null,
        afterPolicyNav: ((PolicyType) -> Unit)? = null,
        loginPolicyType: LoginPolicyType,
    ): SpannableString {
        // The beforeOpen hook closes the current dialog first and then runs the caller's hook.
        return getPolicyTypes(loginPolicyType).convertToSpannableString(
            message,
            false,
            true,
            beforeOpen = {
                dismissCallback?.invoke()
                beforePolicyNav?.invoke(it)
            },
            afterOpen = afterPolicyNav,
        )
    }

    fun showPolicyDialog(
        policyConfirmCallback: (LoginPolicyType) -> Unit,
        beforePolicyNav: ((PolicyType) -> Unit)? = null,
        afterPolicyNav: ((PolicyType) -> Unit)? = null,
        loginPolicyType: LoginPolicyType,
    ) {
        val promptFragment = PromptFragment.create {
            titleRes = R.string.login_login_popup_title
            message = policyMessage(
                beforePolicyNav,
                afterPolicyNav,
                loginPolicyType,
            )
            messageGravity = Gravity.START
            ctaStyle = PromptFragment.CTAStyle.DUO
            positiveBtnRes = R.string.login_login_popup_agree
            negativeBtnRes = R.string.login_login_popup_disagree
        }
        // Agree closes the prompt and then confirms; no negative listener is set here.
        promptFragment.positiveClickListener = View.OnClickListener {
            promptFragment.dismissAllowingStateLoss()
            policyConfirmCallback(loginPolicyType)
        }

        // Tapping a link keeps policyConfirmCallback for later retrieval and then closes the
        // prompt.
        this.dismissCallback = {
            setConfirmCallback(policyConfirmCallback)
            promptFragment.dismissAllowingStateLoss()
        }

        promptFragment.showSafely()
    }

    fun policyMessage(
        beforePolicyNav: ((PolicyType) -> Unit)? = null,
        afterPolicyNav: ((PolicyType) -> Unit)? = null,
        loginPolicyType: LoginPolicyType,
    ): SpannableString {
        // Colors the whole description with text2 before the policy names are turned into
        // clickable spans.
        return convertPolicyText(
            buildAnnotatedDescription(loginPolicyType).colorsSpan(
                R.color.text2.colorInt(),
            ),
            beforePolicyNav,
            afterPolicyNav,
            loginPolicyType,
        )
    }
}

/**
 * The when covers CM, CU and CT with no else, so every OperatorType value maps to its one-click
 * login policy.
 */
private inline fun OperatorType.getPolicy() = when (this) {
    OperatorType.CM -> PolicyType.ONE_CLICK_LOGIN_POLICY_CM
    OperatorType.CU -> PolicyType.ONE_CLICK_LOGIN_POLICY_CU
    OperatorType.CT -> PolicyType.ONE_CLICK_LOGIN_POLICY_CT
}
