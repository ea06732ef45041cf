/*
 * Drives the screen where the user picks order items to return, along with their reasons and
 * attachments. It renders ReturnItemSelectionView and routes the view's callbacks to navigation,
 * to a delete prompt or to ReturnItemSelectionViewModel. Results come back in two ways: through
 * the view model's result events, which onSaveAndContinueResult handles, and as back-stack data
 * from the screens this one opens, which only the entrance-page instance listens for. Choosing
 * more items pushes another instance of this fragment with a new selection parameter; that
 * instance sends its selections back under the selection-change key and then pops. The fragment
 * also acts as the ImagePickAdapter for attachments: it keeps the media observer it is given and
 * opens the camera page.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.core.net.toUri
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseComposeFragment
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.appkit.ui.fragments.setupBackStackEntryObserver
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.ReturnExplanationType
import com.raldeno.orderslice.models.ReturnItemSelectionResult
import com.raldeno.orderslice.ui.ReturnItemSelectionView
import com.raldeno.orderslice.ui.ReturnReason
import com.raldeno.orderslice.viewmodels.ReturnExplanationParameter
import com.raldeno.orderslice.viewmodels.ReturnItemSelectionPage
import com.raldeno.orderslice.viewmodels.ReturnItemSelectionViewModel
import com.raldeno.pandakit.imagepick.ImageCacheSource
import com.raldeno.pandakit.imagepick.ImagePickAdapter
import com.raldeno.pandakit.media.MediaLifecycleObserver
import com.raldeno.pandakit.navigations.getPageName
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Back-stack key for reason updates; setupObservers uses the same string as a literal.
 */
const val ON_ITEM_RETURN_REASON_CHANGE = "ON_ITEM_RETURN_REASON_CHANGE"
/**
 * Key for returning item selections to the entrance page; setupObservers and
 * onSaveAndContinueResult both use the same string as a literal.
 */
private const val ON_RETURN_ITEMS_SELECTION_CHANGE = "ON_RETURN_ITEMS_SELECTION_CHANGE"

internal class ReturnItemSelectionFragment : BaseComposeFragment(), ImagePickAdapter {
    /**
     * Set through setObserver and read back through the observer property; it stays null until it
     * is set.
     */
    private var mediaObserver: MediaLifecycleObserver? = null

    private val navArgs: ReturnItemSelectionFragmentArgs by navArgs()
    private val viewModel: ReturnItemSelectionViewModel by viewModel {
        parametersOf(navArgs.selectionParameter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands viewModel.uploadAttachment to configureObserver in onCreate; the camera result
        // path below calls the same upload method.
        configureObserver(viewModel::uploadAttachment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
    }

    override fun setupViews() {
        setTitle(localizedString(R.string.order_return_process_select_item_page_title))
        setContent {
            // onAttachmentAdded reorders the view's arguments: its second value goes to
            // onDeleteAttachment as the attachment id and its first as the item id.
            ReturnItemSelectionView(
                uiState = viewModel.uiState,
                itemListState = rememberLazyListState(),
                errorIndexState = viewModel.errorState,
                onHeaderClick = ::onSelectMore,
                onItemSelected = ::onSelectReason,
                onReasonSelected = ::onAddAttachment,
                onAttachmentAdded = { parentId, id, reason -> onDeleteAttachment(id, parentId, reason) },
                onNotificationClick = ::onClickReturnStandard,
                onSubmitClick = viewModel::submitSelection
            )
        }
    }

    /**
     * Only an instance showing the entrance page listens for back-stack data, while every instance
     * observes the view model's result events, scoped to the view lifecycle.
     */
    private fun setupObservers() {
        // Listen for data from other containers
        if (
            navArgs.selectionParameter.page ==
            ReturnItemSelectionPage.ENTRANCE
        ) {
            setupBackStackEntryObserver(
                onData = viewModel::updateSelections,
                key = "ON_RETURN_ITEMS_SELECTION_CHANGE"
            )

            setupBackStackEntryObserver(
                onData = viewModel::updateReasons,
                key = "ON_ITEM_RETURN_REASON_CHANGE"
            )
            // add camera result to ViewModel if it exists
            setupBackStackEntryObserver(
                onData = { cameraResultUri: String? ->
                    cameraResultUri?.toUri()?.let {
                        // A null camera result is ignored; otherwise the string is parsed as a Uri
                        // and uploaded.
                        viewModel.uploadAttachment(it)
                    }
                },
                key = "ON_TAKE_PHOTO_SUCCESS"
            )
        }

        // Observe eventified model
        viewModel.result.observe(
            viewLifecycleOwner,
            EventObserver(::onSaveAndContinueResult)
        )
    }

    /**
     * Opens the reason selection screen for one item; the entrance page listens for reason updates
     * under ON_ITEM_RETURN_REASON_CHANGE.
     */
    private fun onSelectReason(itemId: String) {
        navigator.navigate(
            resId = R.id.returnReasonSelectionFragment,
            args = ReturnReasonSelectionFragmentArgs(itemId).toBundle()
        )
    }

    private fun onAddAttachment(itemId: String, reason: ReturnReason) {
        // The item and reason are recorded in the view model before the picker sheet opens.
        viewModel.setPendingReason(itemId, reason)
        showSelectPicBottomSheet()
    }

    private fun onDeleteAttachment(
        attachmentId: String,
        itemId: String,
        reason: ReturnReason
    ) {
        // Asks for confirmation with a two-button prompt; only the positive button deletes, and
        // both buttons dismiss the prompt.
        val promptFragment = PromptFragment.create {
            ctaStyle = PromptFragment.CTAStyle.DUO
            titleRes = R.string.pandakit_general_media_delete
            positiveBtnRes = R.string.pandakit_general_media_delete_confirm
            negativeBtnRes = R.string.pandakit_general_media_delete_cancel
        }
        promptFragment.positiveClickListener = View.OnClickListener {
            viewModel.onDeleteAttachment(
                id = attachmentId,
                itemId = itemId,
                reason = reason
            )
            promptFragment.dismissAllowingStateLoss()
        }
        promptFragment.negativeClickListener = View.OnClickListener {
            promptFragment.dismissAllowingStateLoss()
        }
        promptFragment.showSafely()
    }

    private fun onClickReturnStandard() {
        // Serializes a RETURN_STANDARD parameter with a null return id to JSON, and
        // ReturnExplanationFragment parses it back with the same adapter; with no return id, that
        // sheet's action tap does nothing.
        navigator.navigate(
            resId = R.id.returnExplanationFragment,
            mode = NavMode.PRESENT,
            args = ReturnExplanationFragmentArgs(
                moshi.adapter(ReturnExplanationParameter::class.java).toJson(
                    ReturnExplanationParameter(ReturnExplanationType.RETURN_STANDARD, null, false)
                )
            ).toBundle()
        )
    }

    /**
     * Pushes a new instance of this screen, using a parameter built from the current selection.
     */
    private fun onSelectMore() {
        navigator.navigate(
            resId = R.id.returnItemSelectionFragment,
            args = ReturnItemSelectionFragmentArgs(viewModel.createSelectionParameter())
                .toBundle()
        )
    }

    private fun onSaveAndContinueResult(result: ReturnItemSelectionResult) {
        when (result) {
            is ReturnItemSelectionResult.Summary -> {
                navigator.navigate(
                    resId = R.id.returnSummaryFragment,
                    args = ReturnSummaryFragmentArgs(result.parameter).toBundle()
                )
            }
            is ReturnItemSelectionResult.ItemsSelected -> {
                // send results back to other containers of another page
                sendData(
                    result.value,
                    key = "ON_RETURN_ITEMS_SELECTION_CHANGE",
                )
                // The selections are sent first; this instance then pops back to the page that
                // listens for them.
                navigator.pop()
            }
            is ReturnItemSelectionResult.Error -> {
                // Errors keep the user on this screen and show a toast with the result's string
                // and icon.
                showToast(
                    message = localizedString(result.resId),
                    iconRes = result.iconRes
                )
            }
        }
    }

    override fun openCamera() {
        // Opens the camera page tagged with the RETURN_ATTACHMENT source; the entrance page
        // listens for ON_TAKE_PHOTO_SUCCESS and uploads the returned uri.
        navigator.navigate(
            getPageName(R.string.page_default_camera),
            mapOf(
                "source" to ImageCacheSource.RETURN_ATTACHMENT.name
            )
        )
    }

    override fun setObserver(observer: MediaLifecycleObserver?) {
        mediaObserver = observer
    }

    override val observer: MediaLifecycleObserver? get() = mediaObserver
}
