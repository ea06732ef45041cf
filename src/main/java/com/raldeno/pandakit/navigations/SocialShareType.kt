/*
 * Lists the share channels a SocialShareItem can report as its type.
 */
package com.raldeno.pandakit.navigations

enum class SocialShareType {
    SDK,
    POSTER,
    COPY_LINK,
    SAVE_POSTER
}
