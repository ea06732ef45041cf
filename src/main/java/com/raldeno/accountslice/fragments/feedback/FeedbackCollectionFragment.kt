/*
 * Hosts a Compose feedback form inside a view-binding layout and connects its callbacks to
 * FeedbackCollectionViewModel. The form's callbacks call view model methods, and the view model's
 * LiveData events come back through observeEvents as toasts, loading overlays and a live chat
 * prompt. Media takes a separate path: requestReadExternalPermission checks permissions, then
 * MediaLifecycleObserver opens the picker, and the picked uri goes to queryAndUploadFile. The
 * presentationStyle field is shared state: onStart applies it, onPreviewFile replaces it and
 * onStop swaps in the default. The observer must exist (onCreate) before any pick, and binding
 * must be set (onCreateView) before onViewCreated builds the content.
 */
package com.raldeno.accountslice.fragments.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.raldeno.accountslice.R
import com.raldeno.accountslice.databinding.FragmentFeedbackCollectionBinding
import com.raldeno.accountslice.models.UploadFile
import com.raldeno.accountslice.viewmodels.FeedbackCollectionViewModel
import com.raldeno.accountslice.views.feedback.FeedbackCollectionScreen
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.fragments.permissionStatus
import com.raldeno.appkit.ui.fragments.redirectToSettings
import com.raldeno.appkit.ui.fragments.requestPermission
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.appkit.utils.PresentationStyle
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appkit.utils.statusBarHeight
import com.raldeno.appkit.utils.setPresentationStyle
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.media.MediaLifecycleObserver
import com.raldeno.pandakit.models.MediaType
import com.raldeno.pandakit.models.permissions
import com.raldeno.pandakit.utils.containsDeniedNoAskingAgain
import com.raldeno.pandakit.utils.isAllGranted
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class FeedbackCollectionFragment : BaseFragment<FragmentFeedbackCollectionBinding>() {

    /**
     * Converted from px to dp once, when the fragment is constructed, and passed to the screen as
     * its top padding.
     */
    private val statusBarHeightDp: Int = statusBarHeight.px2dp()

    private val viewModel: FeedbackCollectionViewModel by viewModel()

    /**
     * Assigned in onCreate, and both picker paths call pickImageOrVideo on it, so nothing may
     * reach those paths before onCreate has run.
     */
    private lateinit var observer: MediaLifecycleObserver

    /**
     * Kept in a field rather than rebuilt, so a status bar style set by onPreviewFile is applied
     * again after a stop and restart.
     */
    private var presentationStyle: PresentationStyle = PresentationStyle(isFullscreen = true)

    override fun onSystemBack() {
        // While hasContact() is true, back closes the preview through resetPreview instead of
        // leaving the page.
        if (viewModel.hasContact()) {
            resetPreview()
        } else {
            onNavigateBack()
        }
    }

    override fun onNavigateBack() {
        // Leaving with submit enabled needs a confirmation first.
        if (viewModel.isSubmitEnabled()) {
            PromptFragment.create {
                title = localizedString(R.string.account_feedback_submit_page_return_confirmation_title).boldSpan()
                messageRes = R.string.account_feedback_submit_page_return_confirmation_description
                ctaStyle = PromptFragment.CTAStyle.DUO
                negativeBtnRes = R.string.account_me_account_binding_popup_cancel
                positiveBtnRes = R.string.account_me_account_binding_popup_confirm
            }.apply {
                positiveClickListener = View.OnClickListener {
                    // The qualified super call runs the base navigation directly, so confirming
                    // does not re-enter this override and open the prompt a second time.
                    super@FeedbackCollectionFragment.onNavigateBack()
                    dismissAllowingStateLoss()
                }
            }.showSafely()
        } else {
            super.onNavigateBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each picked uri goes to the view model along with the content resolver; if the fragment
        // has no context by then, the uri is dropped.
        observer = MediaLifecycleObserver(requireActivity().activityResultRegistry) { uri ->
            context?.contentResolver?.let {
                viewModel.queryAndUploadFile(uri, it)
            }
        }.also {
            // Ties the media observer to this fragment's lifecycle.
            lifecycle.addObserver(it)
        }
        // Runs once per fragment creation, not on each view recreation.
        viewModel.fetchKeywords()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        FragmentFeedbackCollectionBinding.inflate(inflater, container, false).also {
            // Must be set here, because onViewCreated and focusRoot read binding.
            binding = it
        }.root

    override fun onStart() {
        super.onStart()
        setPresentationStyle(presentationStyle)
    }

    override fun onStop() {
        super.onStop()
        // Puts back the default style so fullscreen does not carry over to whatever is shown next.
        setPresentationStyle(PresentationStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed even if the
        // fragment lives on.
        observeEvents()
        binding.feedbackView.setContent {
            FeedbackCollectionScreen(
                modifier = Modifier
                    .fillMaxSize()
                    .background(fillBg)
                    .clickNoIndication { focusRoot() },
                topPadding = statusBarHeightDp.dp,
                uiState = viewModel.uiState.value,
                onBack = ::onNavigateBack,
                onContentChange = { viewModel.updateContent(it) },
                onMediaSelect = ::requestReadExternalPermission,
                onMediaClick = ::onPreviewFile,
                onPreviewDismiss = ::resetPreview,
                onMediaRemove = ::onDeleteMedia,
                onContactChange = { viewModel.updateContact(it) },
                onSubmit = { viewModel.submitFeedback(true) }
            )
        }
    }

    private fun resetPreview() {
        // Passing null clears the preview, and onPreviewFile then sets statusBarStyle back to
        // null.
        onPreviewFile(null)
    }

    // Moves focus off the input fields and hides the keyboard
    private fun focusRoot() {
        binding.root.requestFocus()
        setKeyboardVisible(false)
    }

    private fun observeEvents() {
        with(viewModel) {
            toastMessage.observe(viewLifecycleOwner, EventObserver {
                showToast(it, R.drawable.ic_warning)
            })
            submitResult.observe(viewLifecycleOwner, EventObserver {
                // Success and Failure both reuse the loading overlay to show the outcome message
                // and icon, then schedule its dismissal; Loading shows the overlay with its
                // progress message.
                when (it) {
                    is Result.Success -> {
                        updateLoading(
                            true,
                            msg = it.value,
                            image = drawable(R.drawable.ic_loading_success)
                        )
                        delayDismissSubmitLoading()
                    }
                    is Result.Failure -> {
                        updateLoading(
                            true,
                            msg = it.message,
                            image = drawable(R.drawable.ic_warning)?.mutate()
                                ?.apply {
                                    setTint(
                                        colorInt(R.color.fill_background)
                                    )
                                }
                        )
                        delayDismissSubmitLoading()
                    }
                    is Result.Loading -> {
                        showLoading(true, it.message)
                    }
                }
            })
            // A keyword warning interrupts submission with the live chat prompt.
            keywordWarning.observe(viewLifecycleOwner, EventObserver { showLiveChatDialog() })
            dismissLoading.observe(viewLifecycleOwner, EventObserver {
                // Qualified because inside with(viewModel) the bare name dismissLoading resolves
                // to the view model's LiveData, not the fragment's method.
                this@FeedbackCollectionFragment.dismissLoading(true)
            })
        }
    }

    private fun onDeleteMedia(file: UploadFile) {
        // Deleting needs a confirmation; the file is removed only when the positive button is
        // clicked.
        PromptFragment.create {
            title = localizedString(R.string.account_feedback_submit_page_media_delete).boldSpan()
            ctaStyle = PromptFragment.CTAStyle.DUO
            negativeBtnRes = R.string.account_me_account_binding_popup_cancel
            positiveBtnRes = R.string.account_me_account_binding_popup_confirm
        }.apply {
            positiveClickListener = View.OnClickListener {
                viewModel.deleteMedia(file)
                dismissAllowingStateLoss()
            }
        }.showSafely()
    }

    private fun onPreviewFile(file: UploadFile? = null) {
        // Focus is cleared first, so the keyboard does not stay open over the preview.
        focusRoot()
        viewModel.previewMedia(context, file)
        presentationStyle =
            PresentationStyle(isFullscreen = true, statusBarStyle = if (file != null) "light" else null)
        setPresentationStyle(presentationStyle)
    }

    private fun requestReadExternalPermission() {
        // Each image and video permission is mapped to its current status before the checks below.
        val permissions = MediaType.IMAGE_AND_VIDEO.permissions.map { permissionStatus(it) }
        when {
            // Order matters: all granted opens the picker at once; if any is denied with no asking
            // again, only Settings can help; otherwise the user sees an explanation before the
            // system request.
            permissions.isAllGranted() -> {
                observer.pickImageOrVideo()
            }
            permissions.containsDeniedNoAskingAgain -> {
                showGoSettingDialog()
            }
            else -> {
                showPermissionExplanationDialog()
            }
        }
    }

    private fun showGoSettingDialog() {
        PromptFragment.create {
            titleRes = R.string.pandakit_title_reminder
            message = localizedString(R.string.pandakit_permission_photo_album)
            ctaStyle = PromptFragment.CTAStyle.DUO
            positiveBtnRes = R.string.pandakit_permission_go_setting
            negativeBtnRes = R.string.pandakit_cs_cancel
        }.apply {
            positiveClickListener = View.OnClickListener {
                // Qualified because inside apply the receiver is the PromptFragment, not this
                // fragment.
                this@FeedbackCollectionFragment.redirectToSettings()
                dismissAllowingStateLoss()
            }
        }.showSafely()
    }

    private fun showLiveChatDialog() {
        PromptFragment.create {
            title = localizedString(R.string.account_feedback_notification_popup_title).boldSpan()
            messageRes = R.string.account_feedback_notification_popup_context
            ctaStyle = PromptFragment.CTAStyle.DUO_VERTICAL
            positiveBtnRes = R.string.account_feedback_notification_popup_livechat
            negativeBtnRes = R.string.account_feedback_notification_popup_feedback
        }.apply {
            positiveClickListener = View.OnClickListener {
                // The positive button moves the user to live chat with the FEEDBACK entrance
                // instead of submitting.
                LiveChatManager.startChat(LiveChatEntranceEnum.FEEDBACK)
                dismissAllowingStateLoss()
            }
            negativeClickListener = View.OnClickListener {
                // The negative button keeps the feedback route and submits with false.
                viewModel.submitFeedback(false)
                dismissAllowingStateLoss()
            }
        }.showSafely()
    }

    private fun showPermissionExplanationDialog() {
        PromptFragment.create {
            titleRes = R.string.pandakit_title_reminder
            messageRes = R.string.account_feedback_submit_page_media_access_context
            ctaStyle = PromptFragment.CTAStyle.DUO
            positiveBtnRes = R.string.pandakit_permission_agree
            negativeBtnRes = R.string.pandakit_permission_disagree
        }.apply {
            positiveClickListener = View.OnClickListener {
                val permissions = MediaType.IMAGE_AND_VIDEO.permissions
                this@FeedbackCollectionFragment.requestPermission(permissions) {
                    // The result map may be null, and the picker opens only when isAllGranted
                    // reports true for its values.
                    if (it?.values.isAllGranted()) {
                        observer.pickImageOrVideo()
                    }
                }
                // The dialog closes right after the request starts, without waiting for the
                // permission result.
                dismissAllowingStateLoss()
            }
        }.showSafely()
    }
}
