package com.raldeno.listingslice.search.compose

import androidx.compose.runtime.Composable
import com.raldeno.appkit.ui.compose.view.HorizontalDivider

// Divider used by the tab bar.
internal val tabBarDivider: @Composable () -> Unit = { HorizontalDivider() }
