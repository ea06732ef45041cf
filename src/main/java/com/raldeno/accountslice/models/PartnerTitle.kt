/*
 * Header entry for the partner page, with a localized default description.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString

internal data class PartnerTitle(val desc: String = localizedString(R.string.account_partner_page_desc)) :
    PartnerBase()
