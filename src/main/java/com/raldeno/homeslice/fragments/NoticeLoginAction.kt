/*
 * Tapping login on the home notice records a login action. It then opens login through the
 * navigator, tagged with the home notice bar occasion.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.appkit.navigator.navigator
import com.raldeno.pandakit.analytics.LoginOccasion
import com.raldeno.pandakit.utils.login

internal class NoticeLoginAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.trackHomeAction("login")
        fragment.navigator.login(loginOccasion = LoginOccasion.HOME_NOTICE_BAR)
    }
}
