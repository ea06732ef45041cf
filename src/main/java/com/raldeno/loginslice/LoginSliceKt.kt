/*
 * Declares the Koin module that builds the login feature's view models and the two repositories
 * they depend on. Every definition is a factory, so each injection creates a new instance and
 * nothing here is shared between screens. Parameterized definitions take their arguments from the
 * caller's parametersOf, destructured by position, while repositories are pulled from the same
 * graph with get().
 */
package com.raldeno.loginslice

import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.loginslice.models.RegisterParameter
import com.raldeno.loginslice.repos.LoginRepository
import com.raldeno.loginslice.viewmodels.BindingMobileViewModel
import com.raldeno.loginslice.viewmodels.BindingSecurityCodeViewModel
import com.raldeno.loginslice.viewmodels.EmailRegisterViewModel
import com.raldeno.loginslice.viewmodels.FacebookLoginViewModel
import com.raldeno.loginslice.viewmodels.FacebookViewModel
import com.raldeno.loginslice.viewmodels.InputMobileViewModel
import com.raldeno.loginslice.viewmodels.LoginCNViewModel
import com.raldeno.loginslice.viewmodels.LoginViewModel
import com.raldeno.loginslice.viewmodels.OneClickLoginViewModel
import com.raldeno.loginslice.viewmodels.PolicyViewModel
import com.raldeno.loginslice.viewmodels.RegisterNameCNViewModel
import com.raldeno.loginslice.viewmodels.SecurityCodeViewModel
import com.raldeno.loginslice.viewmodels.VerifyPasswordViewModel
import com.raldeno.loginslice.viewmodels.WeChatLoginViewModel
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.models.OperatorType
import com.raldeno.pandakit.navigations.BindingParameter
import com.raldeno.pandakit.navigations.LoginParameter
import com.raldeno.pandakit.repos.PreferenceRepository
import org.koin.dsl.module

val loginSliceModule =
    module {
        factory {
            LoginViewModel(get<LoginRepository>())
        }
        // The destructured parameter is read by position and cast to LoginParameter.Mode, so the
        // caller must pass a value of that type first or resolution throws.
        factory { (mode: LoginParameter.Mode) ->
            LoginCNViewModel(mode)
        }
        // Has the same String parameter shape as the OneClickLoginViewModel factory; Koin
        // separates them by the requested type, not by the argument.
        factory { (value: String) ->
            WeChatLoginViewModel(
                get<LoginRepository>(),
                value
            )
        }
        factory {
            FacebookLoginViewModel(get<LoginRepository>())
        }
        factory {
            InputMobileViewModel(
                get<LoginRepository>()
            )
        }
        // The Boolean passed by the caller goes straight through as the view model's first
        // constructor argument.
        factory { (flag: Boolean) ->
            SecurityCodeViewModel(flag, get<LoginRepository>())
        }
        factory {
            RegisterNameCNViewModel(get<LoginRepository>())
        }
        factory { (type: OperatorType) ->
            PolicyViewModel(type)
        }
        factory { (mode: BindingParameter.Mode) ->
            BindingMobileViewModel(
                mode
            )
        }
        // PreferenceRepository has no definition in this module, so another loaded module has to
        // supply it or this get fails at runtime.
        factory {
            BindingSecurityCodeViewModel(
                get<SubscriptionRepository>(),
                get<PreferenceRepository>(),
                get<LoginRepository>()
            )
        }
        factory {
            VerifyPasswordViewModel()
        }
        factory {
            FacebookViewModel(get<LoginRepository>())
        }
        factory { (mode: RegisterParameter.Mode) ->
            EmailRegisterViewModel(mode)
        }
        // CachedContentRepository also has no definition here and must come from another loaded
        // module.
        factory { (value: String) ->
            OneClickLoginViewModel(
                value,
                get<LoginRepository>(),
                get<CachedContentRepository>()
            )
        }
        // Because these are factories rather than singles, each view model above gets its own
        // fresh repository.
        factory { LoginRepository() }
        factory { SubscriptionRepository() }
    }
