/*
 * Runs a form for an identity document record that can be created, edited with new images, only
 * viewed, or deleted, and also has a separate passport path. The constructor decodes the JSON form
 * parameter from the navigation args and picks the display mode from the existing data model. It
 * then builds every display text and, for existing records with images, fetches both stored
 * thumbnails. A picked image is loaded with Glide, optionally clipped, shown as a thumbnail, then
 * uploaded; the returned id is stored. The name, number and two image-id setters all recompute
 * canSave and publish it. Save and delete call the repository, broadcast a PidEvent on the
 * EventBus and report one-shot Event results through pidFormActionEvent.
 */
package com.raldeno.accountslice.viewmodels

import android.graphics.Bitmap
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.raldeno.accountslice.R
import com.raldeno.accountslice.fragments.pid.PidFormFragmentArgs
import com.raldeno.accountslice.models.PidDisplayMode
import com.raldeno.accountslice.models.PidErrorPrompt
import com.raldeno.accountslice.models.PidExitPrompt
import com.raldeno.accountslice.models.PidImageType
import com.raldeno.accountslice.models.PidThumbnailModel
import com.raldeno.accountslice.models.errorMsg
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setClickSpan
import com.raldeno.appkit.utils.FileUtil
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appkit.utils.convertToByteArray
import com.raldeno.appservice.common.toResponseException
import com.raldeno.appservice.pid.PidException
import com.raldeno.appservice.pid.PidImageReceipt
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.events.PidEvent
import com.raldeno.pandakit.events.PidFormAction
import com.raldeno.pandakit.events.PidPreloadEvent
import com.raldeno.pandakit.imagepick.CacheFile
import com.raldeno.pandakit.imagepick.ImageCacheSource
import com.raldeno.pandakit.navigations.PIDType
import com.raldeno.pandakit.navigations.PidFormParameter
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.repos.PidRepository
import com.raldeno.pandakit.uimodel.PidDataModel
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.openPolicy
import com.raldeno.pandakit.utils.Feature
import java.io.ByteArrayInputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PidFormViewModel(
    args: PidFormFragmentArgs,
    private val pidRepository: PidRepository,
    private val cachedContentRepository: CachedContentRepository
) : ViewModel() {

    /**
     * Last thumbnail bitmap for each side. setThumbnail sets them, clearImage resets them to null,
     * and getBitmap reads them.
     */
    var frontBitmap: Bitmap? = null
    var backBitmap: Bitmap? = null
    /**
     * Subtitle color: foreground in create mode, neutral otherwise.
     */
    val subtitleColor: Int
        get() = colorInt(if (isCreateMode) R.color.ff_foreground else R.color.ff_neutral_60)

    /**
     * Checked top down, so the first matching case wins. Example: in create mode with a valid name
     * and number but no back image id, and the verification feature off, canSave is false and
     * isInfoValid is true, so the result is IMAGE_MISSING.
     */
    val exitPrompt : PidExitPrompt?
        get() {
            return when {
                pidType != PIDType.ID || displayMode == PidDisplayMode.VIEW -> {
                    null
                }
                canSave() -> {
                    PidExitPrompt.NEED_SAVE
                }
                isInfoValid -> {
                    when (isCreateMode) {
                        true -> {
                            PidExitPrompt.IMAGE_MISSING
                        }
                        else -> {
                            // The shared enum constant gets the order-detail text for that source
                            // and its original text for every other source.
                            PidExitPrompt.IMAGE_MISSING_EDIT.apply {
                                // The constant is shared, so this assignment lasts for every later
                                // read. That is why the other branch writes the default kept in
                                // the companion back.
                                promptConfigs.messageRes = if (formParameter.sourceType == PidSourceType.ORDER_DETAIL) {
                                    R.string.account_pid_id_without_image_back
                                } else {
                                    defaultImageMissingEditMessageRes
                                }
                            }
                        }
                    }
                }
                else -> {
                    PidExitPrompt.PID_INFO_MISSING
                }
            }
        }

    /**
     * Null when the drawable resource cannot be resolved. Otherwise the text has an icon in front
     * of the upload-passport string.
     */
    val passportInfoText: SpannableString?
    val formParameter: PidFormParameter
    /**
     * The side that the next getBitmapThenPost call targets. That call copies it once at the
     * start, so changing it while a load is running does not move the result to the other side.
     */
    var imageType: PidImageType = PidImageType.FRONT
    /**
     * Mutable, unlike isPassportForm, which is fixed at construction. isPassport and canDiscard
     * read this current value.
     */
    var pidType: PIDType
    val displayMode: PidDisplayMode
    private val isPassportForm: Boolean
    private val isNonCheckout: Boolean

    /**
     * Each LiveData is created on first access. Values are wrapped in Event so an observer can
     * consume each value once.
     */
    val btnSaveEnableChangeEvent : MutableLiveData<Event<Boolean>> by lazy { MutableLiveData() }
    val pidThumbnailEvent : MutableLiveData<Event<Result<PidThumbnailModel>>> by lazy { MutableLiveData() }
    val pidFormActionEvent : MutableLiveData<Event<Result<PidFormAction>>> by lazy {MutableLiveData()}
    val showErrorPromptEvent : MutableLiveData<Event<PidErrorPrompt>> by lazy {MutableLiveData()}
    val crossBorderPolicyTipResult : MutableLiveData<Event<Result<String>>> by lazy { MutableLiveData() }

    /**
     * Lazily created cache location for upload files. onCleared touches it, so it is also created
     * then if it was never used.
     */
    private val cacheFile: CacheFile by lazy { ImageCacheSource.PID_IMAGE.toCacheFile() }
    /**
     * Holds one LiveData per PidImageType, built in init with associateWith. Lookups by an enum
     * value therefore find an entry.
     */
    private val imageLiveDataMap : Map<PidImageType, MutableLiveData<Event<Result<Bitmap>>>>
    /**
     * The same map instance exposed with the read-only LiveData type.
     */
    val imageLiveDataMapView : Map<PidImageType, LiveData<Event<Result<Bitmap>>>>
    private val mutablePreloadResult: MutableLiveData<Event<Result<Unit>>>
    val preloadResult: LiveData<Event<Result<Unit>>>
        get() = mutablePreloadResult

    val title : String
    val subtitle : String
    /**
     * Null in view mode, and otherwise chosen by whether the source is checkout.
     */
    val hintText: String?
    val isCreateMode: Boolean
    val topDesc : CharSequence
    val saveButtonText : String
    /**
     * Id of the existing record. delete returns early without it.
     */
    private val pidNumber : String?

    init {

        // The span covers only index 0, so the icon replaces the first of the three leading spaces
        // and the other two separate it from the text. setBounds is needed because ImageSpan draws
        // the drawable at its bounds, here its intrinsic size.
        passportInfoText = drawable(R.drawable.ic_passport_info)?.let { drawable ->
            SpannableString(
                "   " +  localizedString(R.string.account_account_pid_id_upload_passport)).also {
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    it.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_CENTER), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
        }

        val dataArgs = args.params

        // Null or blank params give a default parameter. The JSON literal null also falls back,
        // because fromJson returns null for it. Malformed JSON makes Moshi throw out of the
        // constructor.
        formParameter = if (dataArgs == null || dataArgs.isBlank()) {
            PidFormParameter()
        } else {
            moshi.adapter(PidFormParameter::class.java).fromJson(args.params) ?: PidFormParameter()
        }

        pidType = formParameter.pidType

        // No data model gives CREATE. A model with a missing image, an expired record or an
        // invalid record gives EDIT. Any other model gives VIEW.
        displayMode =  formParameter.pidDataModel?.run {
            if (pidImageMissing || isExpired || isInvalid) {
                PidDisplayMode.EDIT
            } else {
                PidDisplayMode.VIEW
            }
        } ?: PidDisplayMode.CREATE

        isPassportForm = formParameter.pidType == PIDType.PASSPORT
        isNonCheckout = formParameter.sourceType != PidSourceType.CHECKOUT

        imageLiveDataMap = PidImageType.values().associateWith { MutableLiveData() }
        imageLiveDataMapView = imageLiveDataMap
        mutablePreloadResult = MutableLiveData()

        //Title text
        title = localizedString(if(displayMode == PidDisplayMode.VIEW) R.string.account_pid_id_upload_verified_title else
            R.string.account_account_pid_id_upload_title)

        //Subtitle text
        subtitle = if(displayMode == PidDisplayMode.VIEW) localizedString(R.string.account_pid_id_upload_verified_text_before_image)
            else localizedString(R.string.account_pid_id_selection_error_no_image_title) + "*"

        //hint text
        hintText = if(displayMode == PidDisplayMode.VIEW) null else {
            // Only the hint wording depends on the source; any source other than checkout gets the
            // add-image text.
            when(isNonCheckout) {
                true -> localizedString(R.string.account_pid_id_upload_add_image_text_before_image)
                else -> localizedString(R.string.account_pid_id_upload_text_before_image)
            }
        }

        isCreateMode = displayMode == PidDisplayMode.CREATE

        // EDIT gets a plain string. CREATE and VIEW get the legal copy with a clickable directory
        // link. If that copy resolves blank, the overseas tips are joined instead, and their link
        // loads the cross-border policy tip.
        topDesc = when(displayMode) {
            PidDisplayMode.EDIT -> {
                localizedString(R.string.account_pid_id_upload_add_image_top_text)
            }
            else -> {
                val text = localizedString(
                    R.string.pandakit_pid_upload_legal_copy,
                    " " + localizedString(R.string.pandakit_personal_information_sharing_directory_2)
                )
                when {
                    text.isNotBlank() -> {
                        SpannableString(text).apply {
                            // The link text is the same localized string formatted into the copy
                            // above, so it occurs in the text it marks.
                            setClickSpan(
                                localizedString(R.string.pandakit_personal_information_sharing_directory_2), false) { Navigator.current.openPolicy(PolicyType.PERSONAL_SHARING_INFO_DIR) }
                        }
                    }
                    else -> {
                        val oversea = localizedString(R.string.account_pid_id_upload_title_new_text) +
                            localizedString(R.string.account_pid_overseas_shopping_tips, localizedString(R.string.account_pid_overseas_shopping_tips_link_title)) + "\n" +
                            localizedString(R.string.account_pid_overseas_non_chinese_customer_tips)
                        SpannableString(oversea).apply {
                            setClickSpan(
                                localizedString(R.string.account_pid_overseas_shopping_tips_link_title), false) { loadCrossBorderPolicyTip() }
                        }
                    }
                }
            }
        }

        saveButtonText = when(displayMode) {
            PidDisplayMode.EDIT -> {
                localizedString(R.string.account_pid_id_upload_add_image_button_save)
            }
            else -> {
                localizedString(R.string.account_pid_id_upload_new_save)
            }
        }

        pidNumber = formParameter.pidDataModel?.pid?.id

        // Stored thumbnails are fetched only for existing records whose images are not missing.
        // The upload-start hook runs first.
        if (displayMode != PidDisplayMode.CREATE) {
            val pidDataModel = formParameter.pidDataModel
            if (pidDataModel != null && !pidDataModel.pidImageMissing) {
                trackUploadStart()
                getPidImage(pidDataModel.pid!!.id, PidImageType.FRONT)
                getPidImage(pidDataModel.pid.id, PidImageType.BACK)
            }
        }
    }

    /**
     * Declared after init, so this initializer runs after it. Assigning through the initializer
     * does not run the setter; only later writes recompute the save state.
     */
    var pidField1: String? = formParameter.pidDataModel?.pid?.maskedName
        set(value) {
            field = value
            updateSaveEnabled(canSave())
        }

    var pidField2: String? = formParameter.pidDataModel?.pid?.maskedIdNumber
        set(value) {
            field = value
            updateSaveEnabled(canSave())
        }

    /**
     * Kept equal to the value last passed to updateSaveEnabled.
     */
    var isSaveEnabled = canSave()
        private set

    /**
     * Both ids are set by postPidImage after a successful upload and cleared by clearImage. Each
     * write republishes the save state.
     */
    private var frontImageId: String? = formParameter.pidDataModel?.pid?.frontImageId
        set(value) {
            field = value
            updateSaveEnabled(canSave())
        }

    private var backImageId: String? = formParameter.pidDataModel?.pid?.backImageId
        set(value) {
            field = value
            updateSaveEnabled(canSave())
        }

    /**
     * Posts Loading, then asks each PidPreloadEvent subscriber to preload. The callback result is
     * mapped to a Unit payload that keeps the message and exception. It writes with value, so the
     * callback must arrive on the main thread.
     */
    fun preloadPid() {
        this.mutablePreloadResult.value = Event(Result.Loading())

        EventBus.post(PidPreloadEvent::class) {
            it.onPidPreload(formParameter.sourceType, checkoutOrderId = formParameter.checkoutOrderId) { result ->
                this.mutablePreloadResult.value = Event(when (result) {
                    is Result.Failure -> {
                        Result.Failure(result.message, result.exception)
                    }
                    is Result.Loading -> {
                        Result.Loading()
                    }
                    is Result.Success -> {
                        Result.Success(Unit, result.message)
                    }
                })
            }
        }
    }

    /**
     * Create mode cannot discard. An existing record cannot be discarded while clearance is in
     * progress or when the current type is a passport.
     */
    val canDiscard : Boolean
        get() {
            return when {
                displayMode == PidDisplayMode.CREATE -> {
                    false
                }
                formParameter.pidDataModel?.isClearanceInProgress == true ||
                    isPassport() -> {
                    false
                }
                else -> {
                    true
                }
            }
        }

    val isEditable : Boolean
        get() {
            return displayMode != PidDisplayMode.VIEW && !isPassport()
        }

    /**
     * Only create mode checks the fields: a non-blank name and a number that passes
     * isValidIdNumber. Edit and view modes count as valid because no fields are entered there.
     */
    val isInfoValid : Boolean
        get() {
            return when (isCreateMode) {
                true -> {
                    pidField1?.isNotBlank() == true && isValidIdNumber(pidField2)
                }
                else -> {
                    true
                }
            }
        }

    /**
     * Both image ids are required unless the verification feature is on. Example with the feature
     * off and info valid: front id set but back id null makes hasImageIds true, so the result is
     * false. With the feature on, the result is true.
     */
    fun canSave(): Boolean {
        return isInfoValid && (hasImageIds().not() || Feature.DISABLE_PID_IMAGE_VERIFICATION.isEnabled())
    }

    /**
     * peekContent reads each side's current Result without consuming the Event. Any side still
     * loading makes this true.
     */
    val isAnyImageLoading get() =
        imageLiveDataMapView.any { (it.value.value?.peekContent() is Result.Loading) }

    val isCheckoutCreate get() = isCreateMode && formParameter.sourceType == PidSourceType.CHECKOUT

    fun isImageLoading(type: PidImageType) = imageLiveDataMap[type]?.value?.peekContent() is Result.Loading

    /**
     * No side can be picked in view mode, or while that side is still loading.
     */
    fun canSelectImage(type: PidImageType) = displayMode != PidDisplayMode.VIEW && !isImageLoading(type)

    fun isPassport() = pidType == PIDType.PASSPORT

    /**
     * True when blocking is requested, the form was opened for a passport and [type] is an ID card.
     */
    fun isBlockRequired(type: PIDType, blockPidPassportSupport: Boolean)
            = blockPidPassportSupport && isPassportForm && type == PIDType.ID

    // True when the front or the back image id is missing.
    private fun hasImageIds() = this.frontImageId.isNullOrBlank() || this.backImageId.isNullOrBlank()

    // An image is still pending while its id is missing; read by PidUploadAspect.
    internal fun hasPendingImages() = hasImageIds()

    // Matches the 18-digit and the 15-digit ID number formats.
    fun isValidIdNumber(idNumber: String?): Boolean {
        // The pattern is compiled on every call. Null is matched as an empty string, which fails
        // both alternatives because each needs a leading digit 1 to 9.
        return Regex("^([1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$)").matches(idNumber ?: "")
    }

    /**
     * Loads the cross-border policy tip, with the bundled text as fallback.
     */
    private fun loadCrossBorderPolicyTip() {
        // Loading is posted first. The fallback text has its newlines turned into <br>, and a null
        // result is published as an empty string.
        viewModelScope.launch {
            crossBorderPolicyTipResult.value = Event(Result.Loading())
            //Fetch cross border policy tips
            val crossBorderPolicyTip = cachedContentRepository.fetchTAndCContent("cross-border-policy-tip",
                    localizedString(R.string.account_pid_tnc_fallback).replace("\n", "<br>"))
            crossBorderPolicyTipResult.value = Event(Result.Success(crossBorderPolicyTip.orEmpty()))
        }
    }

    /**
     * Order of choice: a PidException message specific to the image side is returned first.
     * Otherwise, if prompts are allowed and one can be built, it is posted and an empty string is
     * returned so the inline failure does not repeat it. Otherwise the general error text is
     * returned.
     */
    private fun parseException(exception: Exception, currentPidImageType: PidImageType? = null, isErrorPromptRequired: Boolean = true): String {
        val ex = exception.toResponseException(PidException)
        (ex as? PidException)?.errorMsg(currentPidImageType)?.let {
            return it
        }
        var promptMessage: String? = null
        if (isErrorPromptRequired) {
            PidErrorPrompt.makePidErrorPrompt(ex, currentPidImageType)?.let {
                showErrorPromptEvent.value = Event(it)
                promptMessage = ""
            }
        }
        return promptMessage ?: localizedString(R.string.account_pid_general_error)
    }

    /**
     * Setting the id to null goes through its setter, so save enablement is recomputed. The
     * per-side LiveData is not changed.
     */
    fun clearImage(imageType: PidImageType) {
        when (imageType) {
            PidImageType.FRONT -> {
                frontImageId = null
                frontBitmap = null
            }
            PidImageType.BACK -> {
                backImageId = null
                backBitmap = null
            }
        }
    }

    fun getImageLabel(type: PidImageType) = when (type) {
        PidImageType.FRONT -> localizedString(R.string.account_pid_id_upload_image_a)
        else -> localizedString(R.string.account_pid_id_upload_image_b)
    }

    /**
     * NonCancellable lets the upload and the id assignment finish even after viewModelScope is
     * cancelled. The bitmap is encoded and written to the cache file on IO; getOrThrow turns a
     * failed copy into an exception caught below.
     */
    private fun postPidImage(bitmap: Bitmap, imageType: PidImageType, cache: File) {
        viewModelScope.launch(NonCancellable) {
            val liveData = imageLiveDataMap[imageType] ?: return@launch

            try {
                withContext(Dispatchers.IO) {
                    val stream = ByteArrayInputStream(bitmap.convertToByteArray(10240))
                    FileUtil.copyStreamToFile(stream, cache).getOrThrow()
                    stream
                }
                val imageReceipt = pidRepository.postPidImage(cache)
                when(imageType) {
                    PidImageType.FRONT -> {
                        // A receipt reporting the opposite side is rejected. The catch then clears
                        // this side and reports the side-specific message.
                        if (imageReceipt.side == PidImageReceipt.Side.BACK) throw PidException.PidImageWrongSide
                        frontImageId = imageReceipt.id
                    }
                    PidImageType.BACK -> {
                        if (imageReceipt.side == PidImageReceipt.Side.FRONT) throw PidException.PidImageWrongSide
                        backImageId = imageReceipt.id
                    }
                }
                liveData.value = Event(Result.Success(bitmap))
            } catch (e: Exception) {
                clearImage(imageType)
                liveData.value = Event(Result.Failure(parseException(e, imageType)))
            }
        }
    }

    /**
     * Any type other than FRONT returns the back bitmap.
     */
    fun getBitmap(type: PidImageType) : Bitmap? = when (type) {
        PidImageType.FRONT -> frontBitmap
        else -> backBitmap
    }

    override fun onCleared() {
        cacheFile.clear()
        super.onCleared()
    }

    private suspend fun createPid() {
        val pidField1 = this.pidField1
        val pidField2 = this.pidField2

        if (pidField1 == null || pidField2 == null)
            return

        // The image ids are sent only when both exist; otherwise both are sent as null. Example:
        // front "f" with back null sends null for both.
        val pid = pidRepository.createPid(
            pidField1,
            pidField2,
            frontImageId = if (hasImageIds()) null else this.frontImageId,
            backImageId = if (hasImageIds()) null else this.backImageId
        )

        EventBus.post(PidEvent::class) {
            it.onPidFormAction(PidFormAction.ADD, formParameter.sourceType, pid?.let { PidDataModel(it) })
        }

        analytics_onPidDidSave()
        pidFormActionEvent.value = Event(Result.Success(PidFormAction.ADD))
    }

    /**
     * No repository call is made; the ADD action is only broadcast for a passport. finally runs
     * the submit hook even if posting throws.
     */
    fun savePassport() {
        try {
            EventBus.post(PidEvent::class) {
                    it.onPidFormAction(PidFormAction.ADD, formParameter.sourceType, pidType = PIDType.PASSPORT)
            }
           pidFormActionEvent.value = Event(Result.Success(PidFormAction.ADD))
        } finally {
            trackSubmitPassport()
        }
    }

    /**
     * The repository is called only when both image ids exist and the record has a pid. EDIT
     * success is reported in every case, and the new model keeps the old clearance status.
     */
    private suspend fun updatePid() {
        if (!hasImageIds()) {
            val pidDataModel = formParameter.pidDataModel
            val pid = pidDataModel?.pid

            if (pidDataModel != null && pid != null) {
                val response = pidRepository.updatePid(pid.id, this.frontImageId, this.backImageId)

                EventBus.post(PidEvent::class) {
                    it.onPidFormAction(PidFormAction.EDIT, formParameter.sourceType, response?.let { PidDataModel(it, formParameter.pidDataModel?.pidClearanceStatus) })
                }
            }
        }
        analytics_onPidDidSave(isEdit = true)
        pidFormActionEvent.value = Event(Result.Success(PidFormAction.EDIT))
    }


    /**
     * Any exception from create or update becomes a Failure with the parsed message. In view mode
     * only Loading is posted.
     */
    fun save() {
        viewModelScope.launch {
            pidFormActionEvent.value = Event(Result.Loading())
            try {
                when (displayMode) {
                    PidDisplayMode.CREATE -> {
                        createPid()
                    }
                    PidDisplayMode.EDIT -> {
                        updatePid()
                    }
                    PidDisplayMode.VIEW -> {
                        //DO NOTHING
                    }
                }
            } catch (e: Exception) {
                pidFormActionEvent.value =
                    Event(Result.Failure(parseException(e)))
            }
        }
    }
    /**
     * Returns right after Loading when there is no data model or no pid number. Failures are
     * parsed without posting an error prompt.
     */
    fun delete() {
        viewModelScope.launch {
            pidFormActionEvent.value = Event(Result.Loading())
            try {
                val pidDataModel = formParameter.pidDataModel ?: return@launch
                val id = pidNumber ?: return@launch
                pidRepository.deletePid(id)

                EventBus.post(PidEvent::class) {
                    it.onPidFormAction(PidFormAction.DELETE, formParameter.sourceType, pidDataModel)
                }

                trackUploadFinish()

                pidFormActionEvent.value = Event(Result.Success(PidFormAction.DELETE))

            } catch (e: Exception) {
                pidFormActionEvent.value = Event(Result.Failure(parseException(e, isErrorPromptRequired = false)))
            }
        }
    }

    private fun updateSaveEnabled(enabled: Boolean) {
        isSaveEnabled = enabled
        btnSaveEnableChangeEvent.value = Event(enabled)
    }

    /**
     * Front and back use different repository calls but publish to the same pidThumbnailEvent, so
     * observers get one event per side. A null receipt makes requireNotNull throw, which is
     * caught.
     */
    private fun getPidImage(id: String, pidImageType: PidImageType) {
        viewModelScope.launch {
            pidThumbnailEvent.value = Event(Result.Loading())
            try {
                val thumbnailReceipt = when (pidImageType) {
                    PidImageType.FRONT -> pidRepository.fetchPidThumbnailReceipt(id)
                    PidImageType.BACK -> pidRepository.fetchThumbnailReceipt(id)
                }

                val pidThumbnailModel = PidThumbnailModel.fromReceipt(requireNotNull(thumbnailReceipt), pidImageType)
                setThumbnail(pidThumbnailModel)
                pidThumbnailEvent.value = Event(Result.Success(pidThumbnailModel))
            } catch (e: Exception) {
                // A NoInternetException keeps its own message. Otherwise the generic message is
                // used when the device reports a network type other than NONE, and the no-internet
                // message when it reports none.
                val exceptionMessage = when(e) {
                    is NoInternetException -> e.message
                    else -> when (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                        true -> CommonException.Generic().message!!
                        else -> NoInternetException().message
                    }
                }
                pidThumbnailEvent.value = Event(Result.Failure(exceptionMessage))
            }
        }
    }

    /**
     * Glide's submit().get() blocks, hence the IO context. The thumbnail is published before the
     * upload starts. Load failures go to this side's LiveData; the upload reports there on its
     * own.
     */
    fun getBitmapThenPost(uri: Uri?, clip: Boolean = false) {
        val imageType = this.imageType
        viewModelScope.launch {
            val imageLiveData = imageLiveDataMap[imageType] ?: return@launch

            imageLiveData.value = Event(Result.Loading())

            try {
                val bitmap = withContext(Dispatchers.IO) {
                    uri.let {
                        val bitmap = Glide.with(appConfig.context)
                            .asBitmap()
                            .load(uri)
                            .submit()
                            .get()

                        if (clip) {
                            bitmap.clip()
                        } else {
                            bitmap
                        }
                    }
                }

                val imageThumbnail = PidThumbnailModel(bitmap, imageType, false)
                setThumbnail(imageThumbnail)
                pidThumbnailEvent.value = Event(Result.Success(imageThumbnail))
                postPidImage(bitmap, imageType, cacheFile.createImageFile())
            } catch (e: Exception) {
                val exceptionMessage = when(e) {
                    is NoInternetException -> e.message
                    else -> when (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                        true -> CommonException.Generic().message!!
                        else -> NoInternetException().message
                    }
                }
                imageLiveData.value = Event(Result.Failure(exceptionMessage))
            }
        }
    }

    /**
     * Stores the thumbnail bitmap on the side named by the model's type.
     */
    private fun setThumbnail(pidThumbnailModel: PidThumbnailModel) {
        when(pidThumbnailModel.type) {
            PidImageType.FRONT -> {
                frontBitmap = pidThumbnailModel.pidBitmap
            }
            PidImageType.BACK -> {
                backBitmap = pidThumbnailModel.pidBitmap
            }
        }
    }

    // Crops to a width-by-0.625-width area, starting a quarter of the spare height from the top.
    private fun Bitmap.clip(): Bitmap = try {
        // Example: 1000 by 1000 gives a crop height of 625 and a top of 375 / 4 = 93 by integer
        // division. If the height is less than the crop height, the top is negative, createBitmap
        // throws, and the original is returned.
        val cropHeight = ((0.625 * width).toInt())
        val cropTopHeight = ((height - cropHeight) / 4)
        Bitmap.createBitmap(this, 0, cropTopHeight, width, cropHeight)!!
    } catch (exception: Exception) {
        Logger.error("Failed to clip pid bitmap", exception)
        this
    }

    // The analytics hooks below are recorded by PidUploadAspect.
    private fun trackUploadStart() {
    }

    private fun analytics_onPidDidSave(isEdit: Boolean = false) {
    }

    private fun trackUploadFinish() {
    }

    private fun trackSubmitPassport() {
    }

    /**
     * The message resource the enum constant holds when the companion is first read; exitPrompt
     * writes it back for sources other than order detail.
     */
    private companion object {
        val defaultImageMissingEditMessageRes = PidExitPrompt.IMAGE_MISSING_EDIT.promptConfigs.messageRes
    }
}
