package com.raldeno.pandakit.dialog

import com.raldeno.pandakit.content.models.InAppLoginModel
import com.raldeno.pandakit.content.models.shouldShow

class LoginDialogHandler(
    private val model: InAppLoginModel?,
) : MainDialogHandler() {

    override fun selectHandler(): MainDialogHandler? {
        // A null model never qualifies; otherwise the model's shouldShow decides.
        return (this.takeIf { model != null && model.shouldShow })
            ?: next?.selectHandler()
    }
}
