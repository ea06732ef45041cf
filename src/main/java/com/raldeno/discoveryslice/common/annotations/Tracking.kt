package com.raldeno.discoveryslice.common.annotations

/**
 * Marks the pages whose content interactions (reactions) the listing aspect tracks; the aspect
 * matches them by `@within`.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Tracking
