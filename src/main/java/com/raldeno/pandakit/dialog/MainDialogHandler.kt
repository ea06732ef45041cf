package com.raldeno.pandakit.dialog

abstract class MainDialogHandler(
    val shouldShowOnHomeOnly: Boolean = true
) {
    /**
     * Asked when this handler declines; null ends the chain, returning null.
     */
    var next: MainDialogHandler? = null

    // Returns the first handler in the chain whose dialog should be shown.
    abstract fun selectHandler(): MainDialogHandler?
}
