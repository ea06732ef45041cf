package com.raldeno.loginslice.fragments

import androidx.viewbinding.ViewBinding
import com.raldeno.appkit.ui.fragments.BaseFragment

/**
 * A base class for all login slice framents to extend.
 */
abstract class LoginBaseFragment<T: ViewBinding>: BaseFragment<T>() {

    /**
     * Every login fragment turns on the loading overlay that showLoading and dismissLoading drive.
     */
    override fun isLoadingOverlayEnabled() = true
}
