/*
 * Base view holder that adds a Compose-observable playing flag, which starts as true for every new
 * holder.
 */
package com.raldeno.pandakit.ui.compose

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.raldeno.appkit.ui.recycleview.BaseViewHolder

abstract class AutoPlayVH<T>(itemView: View) : BaseViewHolder<T>(itemView) {
    val playingState: MutableState<Boolean> = mutableStateOf(true)
}
