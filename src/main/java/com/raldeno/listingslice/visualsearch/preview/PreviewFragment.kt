/*
 * Shows the visual-search camera preview and sends its three actions (switching lens, taking a
 * photo and opening the album) through one permission gate before calling PreviewViewModel or
 * navigating to the loader screen. A taken photo reaches the loader through the view model. An
 * album pick arrives as a Uri from MediaLifecycleObserver and travels in the navigation arguments.
 * The observer is built in onCreate, so it is set before the composed screen can call pickImage.
 */
package com.raldeno.listingslice.visualsearch.preview

import android.content.DialogInterface
import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseComposeFragment
import com.raldeno.appkit.ui.fragments.PermissionStatus
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.fragments.permissionStatus
import com.raldeno.appkit.ui.fragments.redirectToSettings
import com.raldeno.appkit.ui.fragments.requestPermission
import com.raldeno.appkit.utils.PresentationStyle
import com.raldeno.listingslice.R
import com.raldeno.listingslice.visualsearch.loader.LoaderFragmentArgs
import com.raldeno.pandakit.media.MediaLifecycleObserver
import com.raldeno.pandakit.models.MediaType
import com.raldeno.pandakit.models.permissions
import com.raldeno.pandakit.utils.edgeToEdgeDisplay
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class PreviewFragment : BaseComposeFragment() {
    private lateinit var observer: MediaLifecycleObserver
    private val viewModel: PreviewViewModel by viewModel()
    private var interactive = false

    private fun beforeSelectPicture() {
    }

    private fun afterSelectPicture() {
    }

    fun isInteractive() = interactive

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        edgeToEdgeDisplay(PresentationStyle(true, "light"))
        // The observer uses the activity's result registry, and its callback gets the chosen image
        // Uri and passes it to the loader as a string argument.
        observer =
            MediaLifecycleObserver(requireActivity().activityResultRegistry) { uri: Uri ->
                afterSelectPicture()
                navigator.navigate(
                    R.id.action_visualSearchFragment_to_loaderFragment,
                    args = LoaderFragmentArgs(uri.toString()).toBundle()
                )
            }
        // The observer is attached to the fragment lifecycle at creation, and the lateinit field
        // must be set before onOpenAlbum calls pickImage.
        lifecycle.addObserver(observer)
        // Asks for the camera as soon as the screen opens, with the default no-op callback, so a
        // grant here starts nothing by itself.
        requestPermissionIfNeeded(Manifest.permission.CAMERA)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the loader, so any pending search is
        // cancelled before the preview is used again.
        viewModel.cancelSearch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setContent {
            PreviewScreen(
                viewModel = viewModel,
                onClickBack = ::onNavigateBack,
                onSwitchCamera = {
                    requestPermissionIfNeeded(
                        Manifest.permission.CAMERA
                    ) {
                        viewModel.switchLensFacing()
                    }
                },
                onTakePhoto = { bitmap ->
                    requestPermissionIfNeeded(Manifest.permission.CAMERA) {
                        // The flag is false only when the permission was already held, so a grant
                        // given just now skips analysis and the user has to take the photo again.
                        if (!it) {
                            viewModel.analyzeBitmap(bitmap)
                            // No arguments are passed because the bitmap was already handed to the
                            // view model just above.
                            navigator.navigate(R.id.action_visualSearchFragment_to_loaderFragment)
                        }
                    }
                },
                onOpenAlbum = {
                    MediaType.IMAGE.permissions.firstOrNull()?.let { permission ->
                        requestPermissionIfNeeded(permission) {
                            beforeSelectPicture()
                            observer.pickImage()
                        }
                    }
                }
            )
        }
    }

    // onGranted receives false if the permission was already granted, true if it was just granted by the user.
    private fun requestPermissionIfNeeded(
        permission: String,
        onGranted: (Boolean) -> Unit = {}
    ) {
        // Granted runs onGranted at once. A permanent denial can only point to settings and never
        // calls onGranted. Any other status explains first and asks the system only after the user
        // agrees.
        when (permissionStatus(permission)) {
            PermissionStatus.GRANTED -> onGranted(false)
            PermissionStatus.DENIED_NO_ASKING_AGAIN -> {
                val permissionFragment = PromptFragment.create {
                    titleRes = R.string.pandakit_title_reminder
                    messageRes = R.string.listing_visual_search_access_context
                    ctaStyle = PromptFragment.CTAStyle.DUO
                    positiveBtnRes = R.string.pandakit_permission_go_setting
                    negativeBtnRes = R.string.pandakit_cs_cancel
                }
                permissionFragment.positiveClickListener = View.OnClickListener {
                    redirectToSettings()
                    permissionFragment.dismissAllowingStateLoss()
                }
                // Set on both prompts, so the overlay is cleared whichever way the prompt closes.
                permissionFragment.dismissListener = DialogInterface.OnDismissListener {
                    viewModel.clearOverlay()
                }
                permissionFragment.showSafely()
            }

            else -> {
                val permissionFragment = PromptFragment.create {
                    titleRes = R.string.pandakit_title_reminder
                    messageRes = R.string.listing_visual_search_access_context
                    ctaStyle = PromptFragment.CTAStyle.DUO
                    positiveBtnRes = R.string.pandakit_permission_agree
                    negativeBtnRes = R.string.pandakit_permission_disagree
                }
                permissionFragment.positiveClickListener = View.OnClickListener {
                    requestPermission(arrayOf(permission)) {
                        // Only one permission is requested, so the first value is its result; a
                        // null map or any other status leaves onGranted uncalled.
                        if (it?.values?.firstOrNull() == PermissionStatus.GRANTED)
                            onGranted(true)
                    }
                    // The prompt closes right away, and the system result arrives later through
                    // the callback above.
                    permissionFragment.dismissAllowingStateLoss()
                }
                permissionFragment.dismissListener = DialogInterface.OnDismissListener {
                    viewModel.clearOverlay()
                }
                permissionFragment.showSafely()
            }
        }
    }
}
