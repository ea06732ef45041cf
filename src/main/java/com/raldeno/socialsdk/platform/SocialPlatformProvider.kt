package com.raldeno.socialsdk.platform

/**
 * Marker interface for a social platform provider
 *
 */
interface SocialPlatformProvider
