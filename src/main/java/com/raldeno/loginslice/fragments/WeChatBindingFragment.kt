/*
 * Fills a notice screen with localized texts and wires its two buttons to navigation. One button
 * presents the common login page with a LoginParameter in WECHAT_BIND mode, and the other presents
 * the email register page with a RegisterParameter in WECHAT_BIND_REGISTER mode. onCreateView
 * inflates the view binding, and onViewCreated then calls setupViews, which reads that binding.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loginslice.R
import com.raldeno.loginslice.databinding.FragmentWechatBindingBinding
import com.raldeno.loginslice.models.RegisterParameter
import com.raldeno.pandakit.navigations.LoginParameter
import com.raldeno.pandakit.navigations.getPageName

internal class WeChatBindingFragment : LoginBaseFragment<FragmentWechatBindingBinding>() {

    fun setupViews() {
        binding.alertMessage.run {
            tvNotRegisteredTitle.text =
                localizedString(R.string.login_external_login_new_user_main_title)

            // The same placeholder is passed as both format arguments, so the detail text can name
            // it in two places.
            val placeholder = localizedString(R.string.login_bind_page_placeholder_wechat)
            tvNotRegisteredSubtitle.text = localizedString(
                R.string.login_external_login_new_user_detail_explanation,
                placeholder,
                placeholder
            )

            btnCreateAccount.text =
                localizedString(R.string.login_external_login_new_user_login)
            btnSwitchAccount.text =
                localizedString(R.string.login_external_login_new_user_register)

            // This screen offers only two actions, so the quit button is hidden.
            btnQuitLogin.isVisible = false

            // The button named for account creation shows the login label and leads to sign-in,
            // while the button named for switching leads to registration.
            btnCreateAccount.setOnClickListener {
                navigator.navigate(
                    getPageName(R.string.page_common_login), LoginParameter(
                        mode = LoginParameter.Mode.WECHAT_BIND
                    ),
                    mode = NavMode.PRESENT
                )
            }

            btnSwitchAccount.setOnClickListener {
                navigator.navigate(
                    getPageName(R.string.page_email_register), RegisterParameter(
                        mode = RegisterParameter.Mode.WECHAT_BIND_REGISTER
                    ),
                    mode = NavMode.PRESENT
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding must be assigned here, before the base call, because setupViews reads it later
        // in onViewCreated.
        binding = FragmentWechatBindingBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }
}
