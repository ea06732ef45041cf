/*
 * Declares the callbacks the account navigation bar invokes: showing the menu or spend level,
 * refreshing, and signing out.
 */
package com.raldeno.accountslice.views.newme

import android.view.View
import com.raldeno.appservice.marketing.SpendLevel

interface AccountNavigationBarActions {

    fun showMenu(anchor: View)

    fun showSpendLevel(spendLevel: SpendLevel?)

    fun onRefresh()

    fun onSignOut()
}
