/*
 * Resolves the spacing_S_PLUS dimension once, as a value shared within the module.
 */
package com.raldeno.orderslice.adapters

import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.orderslice.R

internal val spaceSP = dimen(R.dimen.spacing_S_PLUS)
