/*
 * Runs a feedback screen with two entry items (start a live chat, or open the collection form),
 * the form state, and media attachments picked by the user. For a picked uri, the code reads its
 * name, size and type on the IO dispatcher. Files within the limit upload as they are, oversized
 * images are recompressed to a JPEG and uploaded, and oversized videos are rejected with a toast.
 * Each attachment is added to uploadFiles and mirrored into the Compose state under uploadMutex,
 * then swapped for a copy carrying the server file name on success, or removed on failure.
 * Submission can first check the content against keywords loaded by fetchKeywords, and reports its
 * progress through one-off LiveData events.
 */
package com.raldeno.accountslice.viewmodels

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.raldeno.accountslice.R
import com.raldeno.accountslice.models.FeedbackCollectionUiState
import com.raldeno.accountslice.models.FeedbackEntranceItemUiState
import com.raldeno.accountslice.models.FeedbackEntranceUiState
import com.raldeno.accountslice.models.UploadFile
import com.raldeno.accountslice.repos.FeedbackCollectionRepository
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.FileUtil
import com.raldeno.appkit.utils.convertToByteArray
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.appkit.utils.screenWidth
import com.raldeno.pandakit.content.ContentRepository
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.models.MediaType
import com.raldeno.pandakit.utils.asRequestBody
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import java.io.ByteArrayInputStream

internal class FeedbackCollectionViewModel constructor(
    private val collectionRepo: FeedbackCollectionRepository,
    private val contentRepo: ContentRepository
) : ViewModel() {
    companion object {
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes, compared with the cursor's SIZE column, so a file
         * of exactly that size still uploads unchanged.
         */
        private const val SIZE_LIMIT = 10 * 1024 * 1024 // 10M
    }

    /**
     * Created lazily by previewMedia for the first video preview, reused for later previews, and
     * released in onCleared.
     */
    private var player: ExoPlayer? = null

    /**
     * The strings are resolved once, when the view model is built; only the click actions run
     * later.
     */
    val feedbackItems = listOf(
        FeedbackEntranceItemUiState(
            title = localizedString(R.string.pandakit_customer_sesrvice_related_issue_title),
            subTitle = localizedString(R.string.pandakit_customer_sesrvice_related_issue_description),
            onClick = {
                LiveChatManager.startChat(LiveChatEntranceEnum.FEEDBACK)
            }
        ),
        FeedbackEntranceItemUiState(
            title = localizedString(R.string.pandakit_app_experience_related_issue_title),
            subTitle = localizedString(R.string.pandakit_app_experience_related_issue_description),
            onClick = {
                Navigator.current.navigate(R.id.feedbackCollectionFragment)
            }
        )
    )

    val entranceState = FeedbackEntranceUiState(
        title = localizedString(R.string.pandakit_issue_type_selection_title),
        list = feedbackItems
    )

    /**
     * Every write replaces the whole value with a copy, so Compose observers see a new state
     * object on each change.
     */
    val mutableUiState = mutableStateOf(FeedbackCollectionUiState(""))
    val uiState: State<FeedbackCollectionUiState> = mutableUiState

    // one-off toast messages for the UI
    private val mutableToastMessage = MutableLiveData<Event<String>>()
    val toastMessage: LiveData<Event<String>> = mutableToastMessage

    // accumulate the attached files
    private val uploadFiles = mutableListOf<UploadFile>()

    // used to protect between uploadFiles list and uiState
    private val uploadMutex = Mutex()

    // screen size, used as the target size when loading bitmaps
    private val screenWidth = screenWidth().toInt()
    private val screenHeight = screenHeight().toInt()

    /**
     * One submit emits Loading, then either Success or Failure; the keyword check can stop it
     * before Loading is emitted.
     */
    private val mutableSubmitResult = MutableLiveData<Event<Result<String>>>()
    val submitResult: LiveData<Event<Result<String>>> = mutableSubmitResult

    private val mutableDismissLoading = MutableLiveData<Event<Unit>>()
    val dismissLoading: LiveData<Event<Unit>> = mutableDismissLoading

    /**
     * Empty until fetchKeywords succeeds, so the keyword check lets any content through before
     * then.
     */
    private var keywords = listOf<String>()

    private val mutableKeywordWarning = MutableLiveData<Event<Unit>>()
    val keywordWarning: LiveData<Event<Unit>> = mutableKeywordWarning

    fun queryAndUploadFile(uri: Uri, contentResolver: ContentResolver) {
        // Catches exceptions that escape the upload helpers' own try blocks, such as cursor or
        // Glide errors; these are only logged, with no toast.
        val handler = CoroutineExceptionHandler { _, throwable ->
            Logger.error("Fail to open file at feedback", throwable)
        }

        viewModelScope.launch(Dispatchers.IO + handler) {
            // A null cursor means nothing is added and nothing is shown.
            contentResolver.query(uri, null, null, null, null)
                ?.use(fun(cursor: Cursor) {
                    val displayNameColumnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    cursor.moveToFirst()
                    val rsSize = cursor.getLong(sizeIndex)
                    val type = contentResolver.getType(uri)
                    val filename = cursor.getString(displayNameColumnIndex)
                    // Compares the MIME type's start with the enum name, ignoring case, so
                    // "video/mp4" counts as a video; a null type counts as not a video.
                    val isVideo = type?.startsWith(MediaType.VIDEO.name, true) == true
                    if (rsSize <= SIZE_LIMIT) {
                        // For a video, the thumbnail is its frame at time 0.
                        val bitmap = getBitmapByUri(uri, isVideo)
                        val imageBitmap = bitmap.asImageBitmap()
                        val file = UploadFile(uri, imageBitmap, isVideo)
                        // The file is added before uploading so its thumbnail appears at once;
                        // updateUploadFile later finds this same entry by equality.
                        addUploadFile(file)
                        uploadFile(file, contentResolver, filename, rsSize)
                    } else {
                        if (isVideo) {
                            mutableToastMessage.postValue(Event(
                                localizedString(R.string.account_feedback_submit_page_media_oversize)
                            ))
                        } else {
                            // Decoded at screen size, and the same bitmap serves as both the
                            // thumbnail and the source for compression.
                            val originBitMap = getBitmapByUri(uri)
                            val uploadFile = UploadFile(uri, originBitMap.asImageBitmap(), false)
                            addUploadFile(uploadFile)
                            compressAndUploadImage(originBitMap, uploadFile)
                        }
                    }
                })
        }
    }

    /**
     * Shows the failure toast and removes the attachment from both the list and the state.
     */
    private fun handleUploadFailure(file: UploadFile) {
        mutableToastMessage.postValue(
            Event(
                localizedString(R.string.account_feedback_submit_page_media_upload_fail)
            )
        )
        deleteMedia(file)
    }

    /**
     * Streams the uri content as a multipart form body of rsSize bytes, then records the server's
     * file name on the attachment.
     */
    private suspend fun uploadFile(
        file: UploadFile,
        contentResolver: ContentResolver,
        filename: String,
        rsSize: Long
    ) {
        try {
            val requestBody = file.uri.asRequestBody(
                MultipartBody.FORM, contentResolver,
                rsSize
            )
            val attachmentFile = collectionRepo.uploadAttachment(
                filename, requestBody
            )

            // A missing file name throws here, so the catch below treats it like any other upload
            // failure.
            updateUploadFile(file, attachmentFile.fileName ?: error("uploaded attachment has no file name"))
        } catch (ex: Exception) {
            Logger.error("Fail to upload file at feedback", ex)
            handleUploadFailure(file)
        }
    }

    override fun onCleared() {
        super.onCleared()
        player?.release()
        player = null
    }

    /**
     * A null file clears the preview, and an image only sets previewFile; a video also needs the
     * player.
     */
    fun previewMedia(context: Context?, file: UploadFile? = null) {
        if (file == null || !file.isVideo) {
            mutableUiState.value = uiState.value.copy(previewFile = file)
            return
        }

        var innerPlayer = player
        // With no existing player and a null context, a video preview leaves the state unchanged.
        if (innerPlayer == null && context != null) {
            innerPlayer = ExoPlayer.Builder(context).build()
            innerPlayer?.let { player = it }
        }
        if (innerPlayer != null) {
            innerPlayer.seekTo(0)
            innerPlayer.setMediaItem(
                MediaItem.Builder()
                    .setUri(file.uri)
                    .build()
            )
            // Setting playWhenReady before prepare makes playback start once the item is buffered.
            innerPlayer.playWhenReady = true
            innerPlayer.prepare()
            mutableUiState.value = uiState.value.copy(previewFile = file, exoPlayer = innerPlayer)
        }
    }

    /**
     * Glide's blocking get runs on the IO dispatcher, and the bitmap is sized to the screen
     * dimensions read at construction.
     */
    private suspend fun getBitmapByUri(uri: Uri, isVideo: Boolean = false): Bitmap = withContext(Dispatchers.IO) {
        val requestBuilder = Glide.with(appConfig.context).asBitmap().load(uri)
        if (isVideo) {
            requestBuilder.frame(0L)
        }
        requestBuilder.submit(screenWidth, screenHeight).get()
    }

    /**
     * Removes by equality under the mutex, so it cannot interleave with a concurrent add or rename
     * from an upload coroutine.
     */
    fun deleteMedia(file: UploadFile) {
        viewModelScope.launch {
            uploadMutex.withLock {
                uploadFiles.remove(file)
                mutableUiState.value = uiState.value.copy(files = uploadFiles.toList())
            }
        }
    }

    fun updateContact(contact: String?) {
        mutableUiState.value = uiState.value.copy(contact = contact)
    }

    fun updateContent(content: String) {
        mutableUiState.value = uiState.value.copy(content = content)
    }

    fun submitFeedback(checkKeyword: Boolean = false) {
        viewModelScope.launch {
            if (checkKeyword) {
                val state = uiState.value
                // Case-insensitive substring match: the keyword "refund" matches the content
                // "Please Refund".
                if (keywords.any { state.content.contains(it, true) }) {
                    mutableKeywordWarning.value = Event(Unit)
                    return@launch
                }
            }
            try {
                mutableSubmitResult.value =
                    Event(Result.Loading(localizedString(R.string.account_feedback_submit_page_toast_processing)))
                // Sends the state as it stands now, including any attachments whose upload has not
                // yet finished.
                collectionRepo.submitFeedback(uiState.value)
                mutableSubmitResult.value =
                    Event(Result.Success(localizedString(R.string.account_feedback_submit_page_toast_complete)))
                // submit is set only after the repository call returns without throwing.
                mutableUiState.value = uiState.value.copy(submit = true)
            } catch (ex: Exception) {
                Logger.error("Fail to submit feedback", ex)
                mutableSubmitResult.value =
                    Event(Result.Failure(localizedString(R.string.account_feedback_submit_page_submit_fail)))
            }
        }
    }

    private suspend fun addUploadFile(file: UploadFile) {
        uploadMutex.withLock {
            uploadFiles.add(file)
            // Publishes a copy of the list, so the state holds a snapshot that later edits to
            // uploadFiles do not change.
            mutableUiState.value = uiState.value.copy(files = uploadFiles.toList())
        }
    }

    /**
     * Replaces the matched entry with a copy that carries the server file name. If the user
     * deleted the file before its upload finished, indexOf returns -1 and nothing changes.
     */
    private suspend fun updateUploadFile(file: UploadFile, filename: String) {
        uploadMutex.withLock {
            val index = uploadFiles.indexOf(file)
            if (index >= 0) {
                uploadFiles[index] = file.copy(fileName = filename)
                mutableUiState.value = uiState.value.copy(files = uploadFiles.toList())
            }
        }
    }

    /**
     * Compresses the bitmap into a byte array with a 10 * 1024 = 10,240 byte target, writes it to
     * a timestamped jpeg file, uploads that file, and records the returned file name.
     */
    private suspend fun compressAndUploadImage(originBitMap: Bitmap, uploadFile: UploadFile) {
        try {
            val targetByteSize = 10 * 1024
            val targetFile =
                FileUtil.getDownloadFile("feedback-${System.currentTimeMillis()}", "jpeg") ?: return
            val byteArray = originBitMap.convertToByteArray(targetByteSize)
            // getOrThrow turns a failed copy into an exception, which the catch below handles as
            // an upload failure.
            FileUtil.copyStreamToFile(ByteArrayInputStream(byteArray), targetFile).getOrThrow()
            val fileData = collectionRepo.uploadFile(targetFile)
            updateUploadFile(uploadFile, fileData.fileName ?: error("uploaded attachment has no file name"))
        } catch (ex: Exception) {
            Logger.error("Fail to compress and upload image at feedback", ex)
            handleUploadFailure(uploadFile)
        }
    }

    fun isSubmitEnabled(): Boolean {
        val state = uiState.value
        // The decision rests entirely on canSubmit in the state model.
        return state.canSubmit
    }

    fun hasContact(): Boolean {
        // True only while a file preview is open; the contact field is not consulted.
        return uiState.value.previewFile != null
    }

    /**
     * Each call emits its own dismiss event after the delay; earlier calls are not cancelled.
     */
    fun delayDismissSubmitLoading(timeMillis: Long = 1500) {
        viewModelScope.launch {
            delay(timeMillis)
            mutableDismissLoading.value = Event(Unit)
        }
    }

    fun fetchKeywords() {
        viewModelScope.launch {
            try {
                // On failure, the previous keyword list is kept, which is empty if no fetch has
                // succeeded.
                keywords = contentRepo.fetchFeedbackKeywords()
            } catch (ex: Exception) {
                Logger.error("Fail to fetch feedback keywords", ex)
            }
        }
    }
}
