/*
 * No-argument function object that forwards each call to the fragment's openSkinSwitch.
 */
package com.raldeno.homeslice.fragments

internal class HomeFragmentSkinSwitchLambda(private val fragment: HomeFragment) :
    Function0<Unit> {
    fun onClickSkinSwitchEntrance2() {
        fragment.openSkinSwitch()
    }

    override fun invoke() {
        onClickSkinSwitchEntrance2()
    }
}
