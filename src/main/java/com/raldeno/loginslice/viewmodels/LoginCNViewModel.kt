/*
 * Holds the login screen's state for one entry mode and derives titles, button texts, validation
 * and visibility flags from it. The mode decides whether this is a WeChat bind, an
 * already-registered-email case, or the default flow when it is null. The region reported by
 * LoginUtil.isMainland picks the starting page. pageType is the one piece of state that most
 * getters read, and only togglePageType changes it; that method also posts switchPageEvent so the
 * UI can swap layouts. The remaining setters just record UI state for later reads.
 */
package com.raldeno.loginslice.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loginslice.R
import com.raldeno.loginslice.models.RegisterParameter
import com.raldeno.loginslice.utils.LoginUtil
import com.raldeno.pandakit.navigations.LoginParameter
import com.raldeno.pandakit.utils.PackageUtil
import com.raldeno.pandakit.utils.isValidMailOrPhone
import com.raldeno.pandakit.utils.isValidPassword

class LoginCNViewModel(val mode: LoginParameter.Mode?) : ViewModel() {
    private var isIntroShown = false
    private var isPrivacyAccepted = false

    /**
     * WECHAT_BIND_WITH_REGISTERED_EMAIL sets both this flag and isEmailRegistered, which lets
     * getTitle pick the combined title.
     */
    private var isWechatBind = mode == LoginParameter.Mode.WECHAT_BIND ||
            mode == LoginParameter.Mode.WECHAT_BIND_WITH_REGISTERED_EMAIL

    private var isEmailRegistered = mode == LoginParameter.Mode.EMAIL_ALREADY_REGISTERED ||
            mode == LoginParameter.Mode.WECHAT_BIND_WITH_REGISTERED_EMAIL

    private val isDefaultMode = mode == null

    val switchPageEvent: MutableLiveData<Event<LoginCNPageType>> by lazy { MutableLiveData<Event<LoginCNPageType>>() }

    // The page toggle is shown when isMainland() is true or in default mode
    private val isPageToggleShown = LoginUtil.isMainland() || isDefaultMode

    private var mailOrPhone = ""

    /**
     * Mainland users start on the phone page unless their email is already registered; for
     * example, EMAIL_ALREADY_REGISTERED on the mainland starts on PASSWORD.
     */
    private var pageType = if (LoginUtil.isMainland() && !isEmailRegistered) {
        LoginCNPageType.PHONE
    } else {
        LoginCNPageType.PASSWORD
    }

    /**
     * Always false during a WeChat bind. Because && binds tighter than ||, an HMT build alone is
     * enough; otherwise the user must be on the mainland and either on the phone page or logging
     * in through a third party.
     */
    fun canShowSmsLogin(isThirdParty: Boolean) =
        !isWechatBind && (PackageUtil.isHMT || LoginUtil.isMainland() && (pageType == LoginCNPageType.PHONE || isThirdParty))

    fun isPageToggleShown() = isPageToggleShown

    /**
     * Only the fields of the current page are checked: phone on PHONE, and address plus password
     * on PASSWORD. The other arguments are ignored.
     */
    fun isInputValid(phone: String, mailOrPhone: String, password: String) =
        when (pageType) {
            LoginCNPageType.PHONE -> LoginUtil.isValidPhone(phone)
            LoginCNPageType.PASSWORD -> isValidMailOrPhone(mailOrPhone) && password.isValidPassword()
        }

    fun setIntroShown(isIntroShown: Boolean) {
        this.isIntroShown = isIntroShown
    }

    fun setPrivacyAccepted(isPrivacyAccepted: Boolean) {
        this.isPrivacyAccepted = isPrivacyAccepted
    }

    fun setMailOrPhone(mailOrPhone: String) {
        this.mailOrPhone = mailOrPhone
    }

    fun togglePageType() {
        // With only two values, the toggle always flips, so two calls return the user to the
        // starting page.
        pageType =
            if (pageType == LoginCNPageType.PHONE) LoginCNPageType.PASSWORD else LoginCNPageType.PHONE
        switchPageEvent.value = Event(pageType)
    }

    /**
     * The phone page always shows the get-code text, even during a bind; the bind text applies
     * only on the password page.
     */
    fun getLoginButtonText() = localizedString(
        when {
            pageType == LoginCNPageType.PHONE -> R.string.login_get_sms_code_newlogin_page
            isWechatBind -> R.string.login_external_login_bind_login_button_text
            else -> R.string.login_loginbutton_on_login_page
        }
    )

    /**
     * The intro is offered only in default mode, and only until setIntroShown(true) is called.
     */
    fun shouldShowIntro() = mode == null && !isIntroShown

    fun getTitle() = localizedString(
        when {
            // The combined bind-and-registered case must come first, or the bind title alone would
            // shadow it.
            isWechatBind && isEmailRegistered -> R.string.login_email_has_been_registered_bind_title
            isWechatBind -> R.string.login_external_login_bind_navigation_title
            isEmailRegistered -> R.string.login_email_has_been_registered_title
            else -> R.string.login_title_for_newlogin_page
        }
    )

    fun getPageType(): LoginCNPageType {
        return pageType
    }

    fun getPhoneHint() = localizedString(
        if (LoginUtil.isMainland()) R.string.login_placeholder_phone_number_input_box else R.string.login_title_phone_number_input_box
    )

    fun getMailOrPhone(): String {
        return mailOrPhone
    }

    fun buildRegisterParameter() = if (isWechatBind) {
        RegisterParameter(mode = RegisterParameter.Mode.WECHAT_BIND_REGISTER)
    } else {
        RegisterParameter()
    }

    /**
     * The button names the page the user would switch to: from PHONE it offers password login, and
     * from PASSWORD it offers SMS. Bind flows use the third-party wording.
     */
    fun getSwitchButtonText(): String {
        return localizedString(
            when (pageType) {
                LoginCNPageType.PHONE -> if (isWechatBind) {
                    R.string.login_use_password_third_party_login
                } else {
                    R.string.login_use_account_login
                }
                else -> if (isWechatBind) {
                    R.string.login_use_sms_third_party_login
                } else {
                    R.string.login_sign_in_with_sms
                }
            }
        )
    }

    fun isWechatBind() = isWechatBind

    fun isDefaultMode() = isDefaultMode

    fun isPrivacyAccepted() = isPrivacyAccepted

    fun canUsePhoneLogin() = !isWechatBind && LoginUtil.isMainland()
}
