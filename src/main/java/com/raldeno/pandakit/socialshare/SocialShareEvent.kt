/*
 * Callback for a chosen share method; the default implementation does nothing.
 */
package com.raldeno.pandakit.socialshare

interface SocialShareEvent {

    fun onSocialShareClicked(method: SocialShareFragment.Method) {}
}
