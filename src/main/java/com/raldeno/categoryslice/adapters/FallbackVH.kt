package com.raldeno.categoryslice.adapters

import android.view.View

// The fallback view holder that hides the unsupported views
internal class FallbackVH(view: View) : CategoryViewHolder(view)
