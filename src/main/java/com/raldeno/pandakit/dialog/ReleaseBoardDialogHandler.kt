/*
 * Claims the dialog slot whenever a release-board model is present, whatever it holds.
 * incrementDisplayCount bumps the persisted count for the model's key and keeps other keys'
 * counts.
 */
package com.raldeno.pandakit.dialog

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.pandakit.content.models.NewFeatureReleaseBoardModel
import com.raldeno.pandakit.content.models.newFeatureReleaseBoard

class ReleaseBoardDialogHandler(
    val model: NewFeatureReleaseBoardModel?,
) : MainDialogHandler() {

    override fun selectHandler(): MainDialogHandler? {
        return (this.takeIf { model != null })
            ?: next?.selectHandler()
    }

    fun incrementDisplayCount() {
        model?.let {
            val key = it.key.orEmpty()
            val counts = KeyValueStore.newFeatureReleaseBoard?.toMutableMap() ?: mutableMapOf()
            // For example, stored {A=2} with key B becomes {A=2, B=1}.
            counts[key] = (counts[key] ?: 0) + 1
            KeyValueStore.newFeatureReleaseBoard = counts
        }
    }
}
