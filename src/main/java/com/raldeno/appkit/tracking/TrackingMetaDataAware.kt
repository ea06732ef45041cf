/*
 * Marks objects that carry a TrackingMetadata, which the top-fragment lookup reads.
 */
package com.raldeno.appkit.tracking

interface TrackingMetaDataAware {
  val trackingMetadata: TrackingMetadata
}
