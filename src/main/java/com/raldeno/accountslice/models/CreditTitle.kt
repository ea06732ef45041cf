package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString

/** Main credit title, defaulting to the localized credit transaction title */
data class CreditTitle(val title: String = localizedString(R.string.account_credit_transaction_title))
