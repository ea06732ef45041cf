/*
 * Drives a screen for entering and uploading an identity document: a name, an ID number, a
 * document type, and front and back photos. The view model holds the form state and does the
 * saving. Views are bound in initView, then observeResult subscribes to the view model's one-shot
 * events, which toggle loading, redraw photo slots and pop the screen on success. Photos arrive
 * either through the image-pick observer registered in onCreate or from the camera screen as a
 * back-stack result, and both end in vm.getBitmapThenPost. Field text is copied into the view
 * model in onPause and restored with fresh listeners in onResume, and every back action passes
 * through handleExitRequest.
 */
package com.raldeno.accountslice.fragments.pid

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.raldeno.accountslice.R
import com.raldeno.accountslice.databinding.FragmentPidFormBinding
import com.raldeno.accountslice.databinding.ViewPidUploadBinding
import com.raldeno.accountslice.models.PidDisplayMode
import com.raldeno.accountslice.models.PidExitPrompt
import com.raldeno.accountslice.models.PidImageType
import com.raldeno.accountslice.models.PidNoticeModel
import com.raldeno.accountslice.models.setValue
import com.raldeno.accountslice.viewmodels.PidFormViewModel
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.fragments.setupBackStackEntryObserver
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.increaseTouchArea
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appkit.utils.RegexUtil
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.pandakit.fragments.TermsAndConditionsFragment
import com.raldeno.pandakit.imagepick.ImageCacheSource
import com.raldeno.pandakit.imagepick.ImagePickAdapter
import com.raldeno.pandakit.media.MediaLifecycleObserver
import com.raldeno.pandakit.navigations.PIDType
import com.raldeno.pandakit.navigations.getPageName
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class PidFormFragment : BaseFragment<FragmentPidFormBinding>(), ImagePickAdapter {

    private val navArgs: PidFormFragmentArgs by navArgs()
    /**
     * Created lazily on first access, with the navigation arguments handed to Koin as the view
     * model's constructor parameters.
     */
    internal val vm: PidFormViewModel by viewModel { parametersOf(navArgs) }

    private var mediaLifecycleObserver: MediaLifecycleObserver? = null
    private var backEnabled: Boolean = false
    /**
     * Filled in initView, which onViewCreated calls before observeResult, so any observer callback
     * that redraws a slot finds the map ready; touching it earlier throws.
     */
    private lateinit var pidUploadViews: Map<PidImageType, ViewPidUploadBinding>

    /**
     * Redraws one photo slot. If no bitmap is passed, it falls back to the view model's stored
     * bitmap for that type, so calling it with only a type re-syncs the slot with the view model.
     * The default isComplete is read from vm.isImageLoading at call time.
     */
    @SuppressLint("UseCompatTextViewDrawableApis")
    private fun displayPidImage(
        type: PidImageType,
        pidBitmap: Bitmap? = null,
        isComplete: Boolean = !vm.isImageLoading(type),
    ) {
        showPidLoading(!isComplete, type)
        pidUploadViews[type]?.apply {
            val bitmap = pidBitmap ?: vm.getBitmap(type)
            if (bitmap != null) {
                // The delete button appears only when the screen is not in view-only mode and the
                // upload for this slot has finished, so a photo still loading cannot be removed.
                ivDelete.isVisible = vm.displayMode != PidDisplayMode.VIEW && isComplete
                pidIcon.setImageBitmap(bitmap)
                pidIcon.foreground = drawable(R.drawable.pid_watermark)
                // Invisible rather than gone, so the label keeps its space in the layout while the
                // photo is shown.
                tvCamera.isInvisible = true
            } else {
                ivDelete.isVisible = false
                pidIcon.setImageDrawable(null)
                pidIcon.foreground = null
                tvCamera.isVisible = true
                tvCamera.text = vm.getImageLabel(type)
            }
        }
    }

    fun getPidStatusCode(): Int? = vm.formParameter.checkoutOrderId

    /**
     * Single exit path for both the system back action and the toolbar back action. Leaving is
     * refused with a toast while any photo is still loading. Otherwise the view model's exit
     * prompt is shown when it has one, and without one the base back handling runs directly.
     */
    private fun handleExitRequest() {
        setKeyboardVisible(false)
        if (vm.isAnyImageLoading) {
            showToast(
                localizedString(R.string.account_pid_id_upload_error_image_uploading_text),
                R.drawable.ic_error_alert,
            )
        } else {
            vm.exitPrompt?.let { showExitPrompt(it) } ?: super.onSystemBack()
        }
    }

    override fun onSystemBack() {
        handleExitRequest()
    }

    override fun onNavigateBack() {
        handleExitRequest()
    }

    override fun shouldHideKeyboardOnResume(): Boolean = backEnabled

    override fun legalMessageResId(): Int = R.string.account_pid_photo_permission_request_reminder

    private fun styleInputEditText(editText: EditText) {
        editText.isEnabled = vm.isCreateMode
        editText.setTextColor(vm.subtitleColor)
    }

    /**
     * setObserver and observer together satisfy ImagePickAdapter by storing and exposing the media
     * observer it hands back.
     */
    override fun setObserver(w: MediaLifecycleObserver?) {
        this.mediaLifecycleObserver = w
    }

    override val observer: MediaLifecycleObserver?
        get() = mediaLifecycleObserver

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is assigned before the base onCreateView runs, since the base class builds
        // its view from it.
        binding = FragmentPidFormBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any view exists, so a picked image's URI always has a
        // handler; each URI is decoded and posted by the view model.
        configureObserver { uri ->
            vm.getBitmapThenPost(uri)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeResult()
    }

    @Suppress("detekt:LongMethod")
    private fun initView() {
        setTitle(vm.title)

        binding.run {
            pidUploadViews = mapOf(
                PidImageType.FRONT to viewPidFront,
                PidImageType.BACK to viewPidBack,
            )

            // Draws every slot from view-model state first, so photos survive a view rebuild.
            pidUploadViews.forEach { (imageType, value) ->
                displayPidImage(imageType)
                value.pidIcon.setOnClickListener {
                    // Only when the view model allows selection for this slot is the slot
                    // remembered in vm.imageType. openCamera and the pick flow later read that
                    // field to know which side the new photo belongs to.
                    if (vm.canSelectImage(imageType)) {
                        vm.imageType = imageType
                        setKeyboardVisible(false)
                        showSelectPicBottomSheet()
                    }
                }
                value.ivDelete.setOnClickListener {
                    showDeletePidImageConfirmDialog(imageType)
                }
            }

            // The document-type picker is shown only when the view model reports a checkout-create
            // flow.
            etChooseCredentials.isVisible = vm.isCheckoutCreate

            etName.run {
                title = localizedString(R.string.account_pid_id_upload_new_input_name) + "*"
                editText.run {
                    styleInputEditText(this)
                    if (vm.isCreateMode) {
                        // only Chinese characters are accepted for the name
                        filters = arrayOf(
                            InputFilter { source, _, _, _, _, _ ->
                                if (RegexUtil.matchesType(source, RegexUtil.Type.CHINESE)) null else ""
                            },
                        )
                    }
                }
            }

            etPid.run {
                title = localizedString(R.string.account_pid_id_upload_new_inputnumber) + "*"
                editText.apply {
                    styleInputEditText(this)
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    if (vm.isCreateMode) {
                        // Caps the ID number at 18 characters, and only in create mode, where the
                        // field is editable.
                        filters = arrayOf(LengthFilter(18))
                    }
                    setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            // Clearing focus makes the InputField report focus loss, which runs
                            // the ID validation in setupInputPid. Returning false lets the editor
                            // carry on with its default handling of the action.
                            clearFocus()
                        }
                        false
                    }
                }
            }

            tvDesc.run {
                movementMethod = LinkMovementMethod.getInstance()
                text = vm.topDesc
            }
            tvDescTitle.text = vm.subtitle
            tvPicDesc.setTextOrGone(vm.hintText)
            ivInfo.increaseTouchArea(dimen(R.dimen.spacing_XXS))
            ivInfo.setOnClickListener {
                navigator.navigate(
                    getPageName(R.string.page_terms_and_conditions),
                    TermsAndConditionsFragment.buildParameters(
                        localizedString(R.string.account_account_pid_id_upload_notice),
                        localizedString(R.string.account_pid_id_uploadtext),
                    ),
                )
            }
            // Applies the view model's current type with blocking enabled, which can pop this
            // screen straight away, see setPIDType.
            setPIDType()
            btnSave.run {
                isEnabled = vm.isSaveEnabled
                text = vm.saveButtonText
                setOnClickListener {
                    vm.save()
                }
            }
        }
        initPassportView()
        initNoticeView()

        // Receives the type picked on the select screen, which is opened from setupInputPidType. A
        // null result is ignored.
        setupBackStackEntryObserver<PIDType>({
            it?.run {
                logPidTypeSelected(it)
                setPIDType(it)
            }
        }, "PID_TYPE")

        // Receives the photo URI string from the camera screen. A null string becomes a null URI,
        // which is still handed to the view model.
        setupBackStackEntryObserver<String>({
            vm.getBitmapThenPost(it?.toUri(), true)
        }, "ON_TAKE_PHOTO_SUCCESS")
    }

    private fun initPassportView() {
        binding.run {
            btnSavePassport.setOnClickListener {
                vm.savePassport()
            }
            tvPassportDesc.text = vm.passportInfoText
        }
    }

    // set notice text
    private fun initNoticeView() {
        binding.run {
            viewPidRight.setValue(
                PidNoticeModel(
                    R.drawable.ic_pid_right,
                    R.string.account_account_pid_id_upload_tip_correct,
                    true,
                ),
            )
            viewPidLack.setValue(
                PidNoticeModel(
                    R.drawable.ic_pid_lack,
                    R.string.account_account_pid_id_upload_tip_error1,
                    false,
                    true,
                ),
            )
            viewPidFussy.setValue(
                PidNoticeModel(
                    R.drawable.ic_pid_fuzzy,
                    R.string.account_account_pid_id_upload_tip_error2,
                ),
            )

            viewPidFlash.setValue(
                PidNoticeModel(
                    R.drawable.ic_pid_flash,
                    R.string.account_account_pid_id_upload_tip_error3,
                ),
            )
        }
    }

    /**
     * Each result stream follows one pattern: Loading shows the indicator with its message, and
     * every other state dismisses it before Success or Failure is handled. The preload stream
     * passes true to the loading calls, while the others pass false.
     */
    private fun observeResult() {
        vm.btnSaveEnableChangeEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                binding.btnSave.isEnabled = it
            },
        )
        vm.pidThumbnailEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                if (it is Result.Loading) {
                    showLoading(false, it.message)
                } else {
                    dismissLoading(false)
                }
                if (it is Result.Success) {
                    // A thumbnail result carries its own completion flag, so the slot can show a
                    // bitmap while its spinner stays on and the delete button stays hidden.
                    displayPidImage(it.value.type, it.value.pidBitmap, it.value.isComplete)
                } else if (it is Result.Failure) {
                    showMessageBar(it.message)
                }
            },
        )

        vm.pidFormActionEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                if (it is Result.Loading) {
                    showLoading(false, it.message)
                } else {
                    dismissLoading(false)
                }
                if (it is Result.Success) {
                    // A successful save or delete closes the screen.
                    navigator.pop()
                } else if (it is Result.Failure) {
                    // Blank failure messages are dropped, so a failure can close the loading
                    // indicator without any toast.
                    if (it.message.isNotBlank()) {
                        showToast(it.message, R.drawable.ic_error_alert)
                    }
                }
            },
        )

        vm.showErrorPromptEvent.observe(
            viewLifecycleOwner,
            EventObserver { errorPrompt ->
                PromptFragment.create {
                    title = errorPrompt.title
                    message = errorPrompt.desc
                    positiveBtnString = errorPrompt.btnText
                }.apply {
                    positiveClickListener = View.OnClickListener {
                        dismissAllowingStateLoss()
                        // The screen is popped only when the button text equals the localized yes
                        // string; any other button text just closes the prompt.
                        if (errorPrompt.btnText == localizedString(R.string.appkit_yes)) {
                            navigator.pop()
                        }
                    }
                }.showSafely()
            },
        )

        vm.crossBorderPolicyTipResult.observe(
            viewLifecycleOwner,
            EventObserver {
                if (it is Result.Loading) {
                    showLoading(false, it.message)
                } else {
                    dismissLoading(false)
                }
                if (it is Result.Success) {
                    setKeyboardVisible(false)
                    // A success with no URL only hides the keyboard; navigation needs a non-null
                    // URL.
                    it.value?.let { url ->
                        navigator.navigate(
                            R.id.crossBorderTipFragment,
                            args = CrossBorderTipFragmentArgs(
                                title = localizedString(
                                    R.string.account_pid_overseas_shopping_tips_link_title,
                                ),
                                content = url,
                            ).toBundle(),
                        )
                    }
                }
            },
        )

        // One observer is registered per image type, so each slot's result is routed back with the
        // type it belongs to.
        vm.imageLiveDataMapView.forEach { (imageType, liveData) ->
            liveData.observe(
                viewLifecycleOwner,
                EventObserver {
                    handlePidImageResult(it, imageType)
                },
            )
        }

        vm.preloadResult.observe(
            viewLifecycleOwner,
            EventObserver {
                if (it is Result.Loading) {
                    showLoading(true, it.message)
                } else {
                    dismissLoading(true)
                }
                if (it is Result.Failure) {
                    if (it.message.isNotBlank()) {
                        showToast(it.message, R.drawable.ic_error_alert)
                    }
                }
            },
        )
    }

    private fun handlePidImageResult(result: Result<Bitmap>, imageType: PidImageType) {
        if (result is Result.Success) {
            displayPidImage(imageType, result.value)
        } else if (result is Result.Failure) {
            if (result.message.isNotBlank()) {
                showToast(result.message, R.drawable.ic_error_alert)
            }
            // After a failure the slot is redrawn from the view model's stored bitmap, or shown
            // empty if it has none, so a half-drawn state is not left behind.
            displayPidImage(imageType)
        }
    }

    /**
     * When the view model says the chosen type must be blocked, this screen is popped and a
     * preload is started instead of applying the type. Otherwise the type is stored and the layout
     * is switched: passport types hide the ID block and show the passport views and their save
     * button.
     */
    @Suppress("detekt:LongMethod")
    private fun setPIDType(pidType: PIDType = vm.pidType, isBlockRequired: Boolean = true) {
        if (vm.isBlockRequired(pidType, isBlockRequired)) {
            navigator.pop()
            vm.preloadPid()
        } else {
            vm.pidType = pidType
            binding.run {
                clPidId.isVisible = !vm.isPassport()
                // The toolbar delete action is added only when the view model allows discarding;
                // it then asks for confirmation before deleting.
                if (vm.canDiscard) {
                    navToolbar?.trailingNavItems = listOf(
                            NavToolbar.NavItem(
                                text = localizedString(R.string.account_pid_id_upload_add_image_button_delete),
                                onClickListener = { showDeleteConfirmDialog() },
                            ),
                        )
                }
                btnSave.isVisible = vm.isEditable
                listOf(llPassport, btnSavePassport).forEach {
                    it.isVisible = vm.isPassport()
                }
                etChooseCredentials.text = pidType.getTitle()
            }
        }
    }

    /**
     * Copies the typed text into the view model, then detaches the listeners. While detached, the
     * field contents are no longer mirrored into the view model until onResume attaches new ones.
     */
    override fun onPause() {
        super.onPause()
        vm.pidField1 = binding.etName.text.toString()
        vm.pidField2 = binding.etPid.text.toString()
        binding.run {
            etName.eventListener = null
            etPid.eventListener = null
            etChooseCredentials.eventListener = null
        }
    }

    /**
     * Restores the fields and attaches fresh listeners each time the screen resumes, matching the
     * detach done in onPause.
     */
    override fun onResume() {
        super.onResume()
        setupInputName()
        setupInputPid()
        setupInputPidType()
    }

    private fun setupInputName() {
        binding.etName.run {
            // The text is restored while no listener is attached, because onPause cleared it.
            text = vm.pidField1
            setInputState(InputField.InputState.DEFAULT)
            eventListener = object : InputFieldEventListener {
                override fun afterTextChanged(s: Editable?) {
                    // Any edit or focus change clears an earlier error state on the name field,
                    // and each edit is mirrored into pidField1.
                    setInputState(InputField.InputState.DEFAULT)
                    vm.pidField1 = s.toString()
                }

                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    setInputState(InputField.InputState.DEFAULT)
                }
            }
        }
    }

    private fun setupInputPid() {
        binding.etPid.run {
            text = vm.pidField2
            setInputState(InputField.InputState.DEFAULT)
            eventListener = object : InputFieldEventListener {
                override fun afterTextChanged(s: Editable?) {
                    vm.pidField2 = s.toString()
                }

                // The number is checked only when focus leaves the field. Empty text shows the
                // neutral state, text accepted by vm.isValidIdNumber shows success, and any other
                // text shows the localized error. Regaining focus resets the field to neutral.
                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    if (!hasFocus) {
                        if (text.isNullOrEmpty()) {
                            setInputState(InputField.InputState.DEFAULT)
                        } else {
                            if (vm.isValidIdNumber(text.toString())) {
                                setInputState(InputField.InputState.SUCCESS)
                            } else {
                                setInputState(
                                    InputField.InputState.ERROR,
                                    localizedString(R.string.account_pid_id_upload_error_input_fail_text),
                                )
                            }
                        }
                    } else {
                        setInputState(InputField.InputState.DEFAULT)
                    }
                }
            }
        }
    }

    private fun setupInputPidType() {
        binding.etChooseCredentials.run {
            text = vm.pidType.getTitle()
            eventListener = object : InputFieldEventListener {
                // Opens the type picker preset to the current type. Its choice comes back through
                // the "PID_TYPE" back-stack observer set up in initView.
                override fun onInputFieldTapped(inputField: InputField) {
                    logPidEntry()
                    this@run.navigator.navigate(
                        R.id.pidSelectFragment,
                        args = PidSelectFragmentArgs(vm.pidType).toBundle(),
                    )
                }

                override fun onTrailingImageViewTapped(inputField: InputField, textView: ImageView) {
                    // Tapping the trailing icon behaves exactly like tapping the field.
                    onInputFieldTapped(inputField)
                }
            }
        }
    }

    // The analytics hooks below are recorded by PidUploadAspect.
    private fun logPidEntry() {
    }

    private fun logPidTypeSelected(pidType: PIDType) {
    }

    private fun showDeleteConfirmDialog() {
        PromptFragment.create {
            titleRes = R.string.account_pid_id_upload_error_delete_notice_confirm
            messageRes = R.string.account_pid_id_upload_error_delete_notice_text
            ctaStyle = PromptFragment.CTAStyle.DUO
            positiveBtnRes = R.string.account_pid_id_upload_error_delete_notice_confirm
            negativeBtnRes = R.string.account_pid_id_upload_error_delete_notice_cancel
        }.apply {
            // Deletes through the view model first and closes the dialog afterwards. The outcome
            // arrives on pidFormActionEvent, which pops the screen on success.
            positiveClickListener = View.OnClickListener {
                vm.delete()
                dismissAllowingStateLoss()
            }
        }.showSafely()
    }

    /**
     * Opens the camera screen for the slot last stored in vm.imageType. The captured photo returns
     * as the "ON_TAKE_PHOTO_SUCCESS" result.
     */
    override fun openCamera() {
        navigator.navigate(
            R.id.pidCameraFragment,
            args = PidCameraFragmentArgs(vm.imageType, ImageCacheSource.PID_IMAGE.name).toBundle(),
        )
    }

    private fun showDeletePidImageConfirmDialog(type: PidImageType) {
        PromptFragment.create {
            titleRes = R.string.account_feedback_submit_page_media_delete
            ctaStyle = PromptFragment.CTAStyle.DUO
            negativeBtnRes = R.string.account_pid_id_upload_error_exist_without_saving_cancel
            positiveBtnRes = R.string.account_pid_id_upload_error_exist_without_saving_confirm
        }.apply {
            negativeClickListener = View.OnClickListener {
                dismissAllowingStateLoss()
            }
            positiveClickListener = View.OnClickListener {
                // Clears the stored image for this side, then redraws the slot. With nothing
                // stored, the slot falls back to its empty state and label.
                dismissAllowingStateLoss()
                vm.clearImage(type)
                displayPidImage(type)
            }
        }.showSafely()
    }

    private fun showExitPrompt(exitPrompt: PidExitPrompt) {
        val promptConfigs = exitPrompt.promptConfigs
        PromptFragment.create {
            titleRes = promptConfigs.titleRes
            messageRes = promptConfigs.messageRes
            ctaStyle = promptConfigs.ctaStyle
            positiveBtnRes = promptConfigs.positiveBtnRes
            negativeBtnRes = promptConfigs.negativeBtnRes
        }.apply {
            // The negative button leaves the screen. It calls the base back handling directly, so
            // handleExitRequest is not re-entered and the prompt does not reappear.
            negativeClickListener = View.OnClickListener {
                super.onSystemBack()
                dismissAllowingStateLoss()
            }
        }.showSafely()
    }

    /**
     * setContent replaces the slot's compose content on every call, so passing false renders
     * nothing and removes a spinner shown earlier.
     */
    private fun showPidLoading(isLoading: Boolean, type: PidImageType) {
        pidUploadViews[type]?.run {
            loadingCompose.setContent {
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(40.dp),
                        color = fillBg.copy(alpha = 0.8f),
                        strokeWidth = 3.dp,
                    )
                }
            }
        }
    }
}
