/*
 * Holds a mutable identifier, set to a random UUID string at construction.
 */
package com.raldeno.appkit.tracking

import java.util.UUID

class TrackingMetadata {
  var uuid: String = UUID.randomUUID().toString()
}
