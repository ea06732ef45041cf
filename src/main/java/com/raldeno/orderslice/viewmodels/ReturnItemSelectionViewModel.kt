/*
 * Drives a two-page return flow: the SELECTION page picks which order items to return, and the
 * ENTRANCE page collects a reason and photos for each displayed item. Each item's selection,
 * reason and attachments live in Compose state built from the parameter. submitSelection checks
 * the current page and posts a one-shot result through LiveData, also publishing the index of the
 * first item that needs attention. Photo uploads need setPendingReason first, then
 * uploadAttachment loads, compresses, records and uploads the picture. All uploads share one set
 * that is filtered per item and reason for display.
 */
package com.raldeno.orderslice.viewmodels

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.AttachmentUpload
import com.raldeno.orderslice.models.ReturnItemSelectionResult
import com.raldeno.orderslice.models.ReturnItemSelectionUiState
import com.raldeno.orderslice.models.ReturnItemUiState
import com.raldeno.orderslice.repos.AttachmentRepository
import com.raldeno.orderslice.ui.ReturnReason
import com.raldeno.pandakit.imagepick.CacheFile
import com.raldeno.pandakit.imagepick.ImageCacheSource
import com.raldeno.pandakit.imagepick.ImagePreprocessResult
import com.raldeno.pandakit.imagepick.compress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReturnItemSelectionViewModel(
    private val parameter: ReturnItemSelectionParameter,
    private val attachmentRepository: AttachmentRepository
) : ViewModel() {
    /**
     * Item id and reason that the next picture from uploadAttachment is filed under; if it is
     * still null when compression finishes, the picture is dropped without any message.
     */
    private var pendingReason: Pair<String, ReturnReason>? = null

    /**
     * Selection is seeded from each input item's isSelected flag, while reason starts null and
     * attachments start empty.
     */
    val uiState = ReturnItemSelectionUiState(
        page = parameter.page,
        items = parameter.items.map { item ->
            ReturnItemUiState(
                page = parameter.page,
                selectionState = mutableStateOf(item.isSelected),
                returnReasonState = mutableStateOf(null),
                attachmentsState = mutableStateOf(emptyList()),
                item = item.boutiqueItemCellModel
            )
        }
    )

    // Holds the index of the first item that still needs attention.
    private val _errorState = mutableStateOf(Event<Int?>(null))
    val errorState: State<Event<Int?>> = _errorState

    /**
     * Each result is wrapped in an Event so an observer acts on it once, even after the value is
     * redelivered.
     */
    private val _result = MutableLiveData<Event<ReturnItemSelectionResult>>()
    val result: LiveData<Event<ReturnItemSelectionResult>> = _result

    /**
     * Holds uploads for every item and reason together, including ones still in progress;
     * refreshAttachments and updateReasons filter it by parentId and reason.
     */
    private val attachmentUploads = mutableSetOf<AttachmentUpload>()

    /**
     * Created on first access; onCleared also touches it, so it exists by teardown either way.
     */
    private val cacheFile: CacheFile by lazy { ImageCacheSource.RETURN_ATTACHMENT.toCacheFile() }

    fun submitSelection() {
        val result = when (parameter.page) {
            ReturnItemSelectionPage.ENTRANCE -> {
                // indexOfFirst gives -1 when nothing matches, which is why both indices are
                // checked with `in indices` below.
                val missingListReasonIndex =
                    uiState.displayItems.indexOfFirst { it.returnReasonState.value == null }

                val requiredPictureIndex = uiState.displayItems
                    .indexOfFirst { it.requiresAttachments && it.hasAttachmentRequiringAction }

                // A missing photo is reported before a missing reason.
                val error = if (requiredPictureIndex in uiState.displayItems.indices) {
                    // For example, if item 0 has no reason and item 2 still needs a photo, the
                    // result is the photo message with index 2.
                    R.string.pandakit_general_please_add_photo to requiredPictureIndex
                } else if (missingListReasonIndex in uiState.displayItems.indices) {
                    R.string.order_return_process_select_item_return_no_reason_tip to missingListReasonIndex
                } else {
                    null
                }
                if (error != null) {
                    // The index goes to errorState, while the message string travels in the posted
                    // result.
                    _errorState.value = Event(error.second)
                    ReturnItemSelectionResult.Error(error.first)
                } else {
                    ReturnItemSelectionResult.Summary(buildReturnSummary())
                }
            }

            ReturnItemSelectionPage.SELECTION -> {
                // At least one item must be selected; the map then covers every item id, including
                // unselected ones mapped to false.
                val result = if (uiState.selectedCount > 0) {
                    ReturnItemSelectionResult.ItemsSelected(uiState.items.associate { it.item.id to it.selectionState.value })
                } else {
                    ReturnItemSelectionResult.Error(R.string.order_return_process_select_item_choose_return_item_toast)
                }
                result
            }
        }
        _result.value = Event(result)
    }

    fun showUploadError() {
        _result.value =
            Event(
                ReturnItemSelectionResult.Error(
                    R.string.pandakit_general_upload_error_image_fail_text,
                    R.drawable.ic_error_alert
                )
            )
    }

    fun uploadAttachment(uri: Uri) {
        viewModelScope.launch {
            val result = try {
                // Glide's submit().get() blocks, so loading and compressing run on the IO
                // dispatcher.
                withContext(Dispatchers.IO) {
                    val bitmap = loadBitmap(uri)
                    bitmap.compress(cacheFile, 2048)
                }
            } catch (exception: Exception) {
                Logger.error("Load Return Item Attachment Fails", exception)
                showUploadError()
                return@launch
            }

            // Results other than ValidFile and CompressError end the upload without an error
            // message.
            if (result !is ImagePreprocessResult.ValidFile) {
                if (result is ImagePreprocessResult.CompressError) {
                    showUploadError()
                }
                return@launch
            }

            val (parentId, reason) = pendingReason ?: return@launch

            val attachmentUpload = AttachmentUpload(
                parentId = parentId,
                reason = reason,
                imageBitmap = result.bitmap
            )

            // The picture is added and shown before the network call, so the item lists it while
            // uploading; on failure it is removed again and the list refreshed.
            attachmentUploads.add(attachmentUpload)
            refreshAttachments(parentId, reason)
            try {
                val uploadResponse = attachmentRepository.uploadAttachment(result.file)
                // On success the server id and status are written into the upload's own state
                // objects, which the displayed list already references.
                attachmentUpload.serverIdState.value = uploadResponse.fileId
                attachmentUpload.status.value = AttachmentUpload.Status.SUCCESS
            } catch (exception: Exception) {
                Logger.error("Upload Return Item Attachment Fails", exception)
                showUploadError()
                attachmentUploads.remove(attachmentUpload)
                refreshAttachments(parentId, reason)
            }
        }
    }

    override fun onCleared() {
        // Deletes the compressed files left in the return-attachment cache.
        cacheFile.clear()
        super.onCleared()
    }

    fun setPendingReason(itemId: String, reason: ReturnReason) {
        pendingReason = itemId to reason
    }

    /**
     * Blocks the calling thread until the bitmap is ready; its only caller runs it inside the IO
     * context.
     */
    private fun loadBitmap(uri: Uri): Bitmap {
        return Glide
            .with(appConfig.context)
            .asBitmap()
            .load(uri)
            .submit()
            .get()
    }

    /**
     * Carries the current selection flags into a SELECTION-page parameter; only the order ids and
     * the items are copied.
     */
    fun createSelectionParameter(): ReturnItemSelectionParameter {
        return ReturnItemSelectionParameter(
            page = ReturnItemSelectionPage.SELECTION,
            orderId = parameter.orderId,
            merchantOrderId = parameter.merchantOrderId,
            items = uiState.items.map { itemUiState ->
                ReturnItemModel(
                    isSelected = itemUiState.selectionState.value,
                    boutiqueItemCellModel = itemUiState.item
                )
            }
        )
    }

    /**
     * A missing reason becomes an empty string, though submitSelection builds this only after
     * every displayed item has a reason.
     */
    fun buildReturnSummary(): ReturnSummaryParameter {
        return ReturnSummaryParameter(
            orderId = parameter.orderId,
            merchantOrderId = parameter.merchantOrderId,
            address = parameter.address,
            merchantCountryId = parameter.merchantCountryId,
            merchantCountryName = parameter.merchantCountryName,
            productItems = uiState.displayItems.map { item ->
                ReturnProductItem(
                    returnReason = item.returnReasonState.value?.stringResId?.localizedString() ?: "",
                    attachments = item.uploadedFileNames,
                    boutiqueItemCellModel = item.item
                )
            },
            orderLiveChatCardInfo = parameter.orderLiveChatCardInfo
        )
    }

    fun onDeleteAttachment(id: String, itemId: String, reason: ReturnReason) {
        // Removes by upload id from the shared set, then rebuilds that item's visible list for the
        // given reason.
        attachmentUploads.removeAll { it.id == id }
        refreshAttachments(itemId, reason)
    }

    /**
     * If no item has this id, nothing changes; otherwise the item's attachments are replaced by
     * the uploads matching both its id and the reason.
     */
    fun refreshAttachments(itemId: String, reason: ReturnReason) {
        uiState.items
            .firstOrNull { it.item.id == itemId }?.attachmentsState?.value =
            attachmentUploads.filter { it.parentId == itemId && it.reason == reason }
    }

    fun updateReasons(result: Map<String, ReturnReason>?) {
        result ?: return
        // Only the first entry of the map is used; any other entries are ignored.
        val parentId = result.entries.firstOrNull()?.key ?: return
        uiState.items
            .firstOrNull { it.item.id == parentId }?.apply {
                val reason = result[parentId]
                returnReasonState.value = reason
                // Re-filtering by the new reason hides photos filed under another reason, but they
                // stay in the shared set and reappear if that reason is chosen again.
                attachmentsState.value = attachmentUploads.filter { it.parentId == parentId && it.reason == reason }
            }
    }

    fun updateSelections(result: Map<String, Boolean>?) {
        result ?: return
        // Every entry is applied, and ids that match no item are skipped.
        result.forEach { entry ->
            uiState.items
                .firstOrNull { it.item.id == entry.key }?.apply {
                    selectionState.value = entry.value
                }
        }
    }
}
