package com.raldeno.discoveryslice.common.ui

import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.dimen

/**
 * Shared feed grid spacing, read once into this top-level value.
 */
internal val feedGridContentPadding = dimen(R.dimen.spacing_XS)
