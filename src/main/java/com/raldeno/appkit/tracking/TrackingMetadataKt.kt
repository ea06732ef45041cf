/*
 * Reads the navigator's top fragment's tracking metadata, giving null unless that fragment
 * implements TrackingMetaDataAware.
 */
@file:JvmName("TrackingMetadataKt")

package com.raldeno.appkit.tracking

import com.raldeno.appkit.navigator.Navigator

val Navigator.Companion.topFragmentTrackingMetadata: TrackingMetadata?
  get() {
    val trackingMetadataAware = getTopFragment() as? TrackingMetaDataAware
    return trackingMetadataAware?.trackingMetadata
  }
