/*
 * Pairs one bitmap and its return reason under a parent id with Compose-observable upload state: a
 * START or SUCCESS status and an optional server id.
 */
package com.raldeno.orderslice.models

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.raldeno.orderslice.ui.ReturnReason
import java.util.UUID

data class AttachmentUpload(
    val id: String = UUID.randomUUID().toString(),
    val parentId: String,
    val reason: ReturnReason,
    val imageBitmap: Bitmap,
    val status: MutableState<Status> = mutableStateOf(Status.START),
    val serverIdState: MutableState<String?> = mutableStateOf(null),
) {
    val serverId: String? get() = serverIdState.value
    val isStart: Boolean get() = status.value == Status.START

    enum class Status {
        START, SUCCESS;
    }
}
