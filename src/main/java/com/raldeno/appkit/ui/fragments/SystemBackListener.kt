/*
 * One callback, taking nothing and returning nothing, that implementers run on system back.
 */
package com.raldeno.appkit.ui.fragments

interface SystemBackListener {
    fun onSystemBack()
}
