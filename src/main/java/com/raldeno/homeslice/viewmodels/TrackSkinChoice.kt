package com.raldeno.homeslice.viewmodels

/**
 * Marks the call made once a skin is applied; SkinSwitchFragmentAspect tags the new skin after it.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class TrackSkinChoice
