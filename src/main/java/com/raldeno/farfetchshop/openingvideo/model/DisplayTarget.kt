/*
 * File-private enum naming the display targets: all, Android and iOS.
 */
package com.raldeno.farfetchshop.openingvideo.model

private enum class DisplayTarget {
  ALL,
  ANDROID,
  IOS
}
