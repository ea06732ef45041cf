package com.raldeno.homeslice.viewmodels

/**
 * Marks the skin sheet's submit; SkinSwitchFragmentAspect tags the chosen skin after it runs.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class SkinSubmit
