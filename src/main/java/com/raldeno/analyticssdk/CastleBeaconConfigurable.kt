/*
 * Declares the Castle API key that the host configuration must provide.
 */
package com.raldeno.analyticssdk

interface CastleBeaconConfigurable {
    val castleApiKey: String
}
