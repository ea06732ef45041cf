package com.raldeno.productslice

/**
 * Click callbacks for the size guide screen; none take arguments.
 */
internal interface SizeGuideActions : EventActions {
    fun onClickBack()
    fun onClickHelp()
    fun onClickClose()
}
