/*
 * Base for collapsible sections, each titled by a string resource ID.
 */
package com.raldeno.productslice.model

import androidx.annotation.StringRes

sealed class FoldableItem(@StringRes val title: Int)
