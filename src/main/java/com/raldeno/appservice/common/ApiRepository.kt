package com.raldeno.appservice.common

/**
 * Marker interface for repositories.
 */
interface ApiRepository
