/*
 * Lets a fragment offer image picking from the album or the camera, with each source gated by its
 * runtime permissions. The flow starts at showSelectPicBottomSheet, goes through onSelectImage to
 * check permissions, then to a settings prompt, an explanation prompt or a direct request, and
 * ends in onPermissionGranted. Album picks go through the stored observer, so configureObserver
 * has to run first. Every fragment-dependent step runs only when the implementer is a BaseFragment
 * and otherwise does nothing.
 */
package com.raldeno.pandakit.imagepick

import android.net.Uri
import androidx.annotation.StringRes
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.fragments.PromptFragment.CTAStyle
import com.raldeno.appkit.ui.fragments.permissionStatus
import com.raldeno.appkit.ui.fragments.redirectToSettings
import com.raldeno.appkit.ui.fragments.requestPermission
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.R
import com.raldeno.pandakit.media.MediaLifecycleObserver
import com.raldeno.pandakit.models.ImageSource
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.utils.containsDeniedNoAskingAgain
import com.raldeno.pandakit.utils.isAllGranted

interface ImagePickAdapter {
    /**
     * A non-null string resource makes onSelectImage show an explanation prompt before the system
     * request, while the default null requests straight away.
     */
    fun legalMessageResId(): Int? = null

    /**
     * This is filled by configureObserver, and while it is null, choosing the album does nothing.
     */
    val observer: MediaLifecycleObserver?

    fun setObserver(observer: MediaLifecycleObserver?)

    /**
     * The observer is tied to the activity's result registry and this fragment's lifecycle, and
     * onSelectImage receives the picked image Uri.
     */
    fun configureObserver(
        onSelectImage: (Uri) -> Unit
    ) = ensureBaseFragment {
        val observer = MediaLifecycleObserver(
            requireActivity().activityResultRegistry,
            onSelectImage
        )
        lifecycle.addObserver(observer)
        setObserver(observer)
    }

    fun openCamera() = ensureBaseFragment {
        navigator.navigate(R.string.page_default_camera.pageName)
    }

    fun showSelectPicBottomSheet() {
        // The DUO style gives two buttons: positive chooses the album and negative chooses the
        // camera.
        val fragment = PromptFragment.create {
            ctaStyle = CTAStyle.DUO
            titleRes = R.string.pandakit_camera_image_select_title
            positiveBtnRes = R.string.pandakit_general_camera_select
            negativeBtnRes = R.string.pandakit_general_camera_shot
        }
        fragment.positiveClickListener = android.view.View.OnClickListener {
            onSelectImage(ImageSource.ALBUM_IMAGE)
            fragment.dismissAllowingStateLoss()
        }
        fragment.negativeClickListener = android.view.View.OnClickListener {
            onSelectImage(ImageSource.CAMERA)
            fragment.dismissAllowingStateLoss()
        }
        fragment.showSafely()
    }

    private fun onSelectImage(source: ImageSource) = ensureBaseFragment {
        // There is one status per permission that the chosen source declares.
        val permissionResult = source.permissions.map { permission ->
            permissionStatus(permission)
        }
        // The prompts are shown only when at least one permission is missing.
        if (permissionResult.isAllGranted()) {
            onPermissionGranted(source)
        } else {
            // After a permanent denial the request is not asked again, so the user is sent to
            // settings instead.
            if (permissionResult.containsDeniedNoAskingAgain) {
                showGoSettingDialog(source)
            } else {
                val resId = legalMessageResId()
                if (resId != null) {
                    showPermissionExplanationDialog(source, resId)
                } else {
                    // The callback goes on only when isAllGranted holds for the result values, and
                    // any other outcome ends silently.
                    requestPermission(source.permissions) { isGranted ->
                        if (isGranted?.values.isAllGranted()) {
                            onPermissionGranted(source)
                        }
                    }
                }
            }
        }
    }

    private fun onPermissionGranted(imageSource: ImageSource) {
        when (imageSource) {
            // The when covers both sources, so each granted source leads to exactly one action.
            ImageSource.ALBUM_IMAGE -> observer?.pickImage()
            ImageSource.CAMERA -> openCamera()
        }
    }

    /**
     * Only the positive button gets a listener here, and it runs the same request and grant check
     * as the direct path.
     */
    private fun showPermissionExplanationDialog(
        source: ImageSource,
        @StringRes resId: Int
    ) = ensureBaseFragment {
        val fragment = PromptFragment.create {
            titleRes = R.string.pandakit_title_reminder
            messageRes = resId
            ctaStyle = CTAStyle.DUO
            positiveBtnRes = R.string.pandakit_permission_agree
            negativeBtnRes = R.string.pandakit_permission_disagree
        }
        fragment.positiveClickListener = android.view.View.OnClickListener {
            requestPermission(source.permissions) { isGranted ->
                if (isGranted?.values.isAllGranted()) {
                    onPermissionGranted(source)
                }
            }
            fragment.dismissAllowingStateLoss()
        }
        fragment.showSafely()
    }

    private fun showGoSettingDialog(source: ImageSource) = ensureBaseFragment {
        val fragment = PromptFragment.create {
            titleRes = R.string.pandakit_title_reminder
            // The message names the permission that matches the source.
            message = localizedString(when (source) {
                ImageSource.ALBUM_IMAGE -> R.string.pandakit_permission_photo_album
                ImageSource.CAMERA -> R.string.pandakit_permission_camera
            })
            ctaStyle = CTAStyle.DUO
            positiveBtnRes = R.string.pandakit_permission_go_setting
            negativeBtnRes = R.string.pandakit_cs_cancel
        }
        fragment.positiveClickListener = android.view.View.OnClickListener {
            // Nothing checks the permission again after returning from settings, so the user has
            // to choose a source again.
            redirectToSettings()
            fragment.dismissAllowingStateLoss()
        }
        fragment.showSafely()
    }

    // Runs the block only when this adapter is implemented by a BaseFragment.
    private fun ensureBaseFragment(
        block: BaseFragment<*>.() -> Unit
    ) {
        // For any other implementer the block is skipped, so no dialog or request ever appears.
        if (this is BaseFragment<*>) block(this)
    }
}
