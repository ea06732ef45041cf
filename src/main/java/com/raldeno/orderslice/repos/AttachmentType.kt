/*
 * Attachment kinds whose lowercased names are sent as the upload type.
 */
package com.raldeno.orderslice.repos

enum class AttachmentType {
    RETURN
}
