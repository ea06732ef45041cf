/*
 * Media categories used to route prefetching by file extension.
 */
package com.raldeno.pandakit.exoplayer

enum class MediaType {
    IMAGE, GIF, VIDEO, UNKNOWN
}
