/*
 * Map keys that LiveChatCustomParser reads from an attachment's JSON.
 */
package com.raldeno.pandakit.livechat

const val LIVECHAT_ATTACHMENT_TYPE = "livechat_attachment_type"
const val LIVECHAT_ATTACHMENT_VAL = "livechat_attachment_value"
