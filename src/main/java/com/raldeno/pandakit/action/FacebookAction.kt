package com.raldeno.pandakit.action

/**
 * Facebook related action
 * 1. [onFacebookClicked]  Click event. for "Continue with Facebook"
 * 2. [onFacebookAuthSuccess]  Facebook auth success callback
 */
interface FacebookAction {

	/**
	 * Both callbacks default to no-ops, so implementers override only what they need.
	 */
	fun onFacebookClicked() = Unit

	fun onFacebookAuthSuccess(fbToken: String) = Unit
}
