/*
 * Live chat content descriptions, each valued as its lowercase enum name.
 */
package com.raldeno.messageslice

import com.raldeno.pandakit.automation.ContentDescriptionAble

enum class MessageContentDescription : ContentDescriptionAble {
    TV_LIVECHAT_PAGE_TITLE;

    override val value: String = name.lowercase()
}
