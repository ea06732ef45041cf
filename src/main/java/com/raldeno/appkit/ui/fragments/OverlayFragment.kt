/*
 * Base dialog fragment that shows a view-binding layout as a popup, prompt or bottom sheet, styled
 * by its OverlayType. The style is fixed in the constructor. onCreateView then sizes and places
 * the dialog window and either wraps the binding root in a toolbar container or colors the bare
 * root. navToolbar is set only by wrapInContainer, so every toolbar step is skipped when
 * usesContainer is false. The toast and loading dialog are built lazily from the activity, and
 * onStop dismisses both.
 */
package com.raldeno.appkit.ui.fragments

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.databinding.FragmentBaseContainerBinding
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.dialog.PopoverLoadingDialog
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.viewLifecycle
import com.raldeno.appkit.ui.views.CustomizeToastDelegate
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appkit.ui.views.Toast
import com.raldeno.appkit.utils.screenHeight
import kotlin.math.roundToInt

abstract class OverlayFragment<T : ViewBinding>(
    @JvmField val overlayType: OverlayType, private val screenHeightPercent: Double? = null,
) : DialogFragment(), CustomizeToastDelegate {

    /**
     * onCreateView reads binding.root, so a subclass has to assign binding before the base
     * onCreateView runs.
     */
    var binding: T by viewLifecycle<T>()

    var navToolbar: NavToolbar? = null

    init {
        // The style is set at construction, before any dialog exists; STYLE_NO_FRAME drops the
        // default frame and the theme comes from overlayType.
        setStyle(STYLE_NO_FRAME, overlayType.themeRes)
    }

    open val isFullScreen: Boolean
        get() = false

    /**
     * If this returns true, [wrapInContainer] will be called with the [binding]'s
     * root view and passed on to [onCreateView] before returning.
     */
    open val usesContainer: Boolean
        get() = true

    /**
     * Called if [usesContainer] is true, wrapping the [binding]'s root view.
     *
     * The container returned by this method is what [onCreateView] returns.
     */
    fun wrapInContainer(parent: ViewGroup?, content: View): LinearLayout {
        val containerBinding =
            FragmentBaseContainerBinding.inflate(requireActivity().layoutInflater, parent, false)
        navToolbar = containerBinding.navToolbar

        // With a percent, the content gets a fixed pixel height taken from screenHeight and
        // rounded; without one, it wraps its own height.
        val height = screenHeightPercent?.let {
            screenHeight(screenHeightPercent).roundToInt()
        } ?: WRAP_CONTENT

        containerBinding.container.addView(
            content,
            LayoutParams(MATCH_PARENT, height)
        )
        return containerBinding.container
    }

    fun setTitle(value: CharSequence?) {
        navToolbar?.title = value
    }

    open var contentDescription: String? = null

    /**
     * Created on first access from the host activity, so requireActivity throws if this is first
     * touched while the fragment is detached.
     */
    override val toast: Toast by lazy {
        Toast(requireActivity())
    }

    /**
     * A [PopoverLoadingDialog] tied to this fragment's lifecycle.
     */
    val loadingDialog: PopoverLoadingDialog by lazy {
        PopoverLoadingDialog(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        dialog?.run {
            window?.run {
                // The window spans the full width and wraps its height; gravity centers POPUP and
                // PROMPT and pins BOTTOM_SHEET to the bottom.
                setLayout(MATCH_PARENT, WRAP_CONTENT)
                setGravity(overlayType.gravity)
                setWindowAnimations(overlayType.animationRes)

                // Only POPUP and PROMPT supply a transparent background, with horizontal insets
                // for POPUP; BOTTOM_SHEET keeps the theme's background.
                overlayType.backgroundDrawable?.let {
                    setBackgroundDrawable(it)
                }

                setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
            }
        }

        val rootView: View = if (usesContainer) {
            wrapInContainer(container, binding.root)
        } else {
            binding.root.apply {
                (if (overlayType == OverlayType.PROMPT) com.raldeno.appkit.R.color.ff_transparent else com.raldeno.appkit.R.color.ff_background).let {
                    setBackgroundColor(colorInt(it))
                }
            }
        }

        // navToolbar is published from wrapInContainer
        navToolbar?.setTitleContentDes(ContentDescription.TV_PROMPT_TITLE.lowerName)

        navToolbar?.apply {
            val NavIconPopup = drawable(com.raldeno.appkit.R.drawable.ic_close)

            // This replaces any trailing items with a single close icon that pops the navigator.
            // Its content description is set only for POPUP and BOTTOM_SHEET, and falls back to
            // IV_CLOSE when contentDescription is null.
            trailingNavItems =
                listOf(NavToolbar.NavItem(iconDrawable = NavIconPopup, onClickListener = {
                    navigator.pop()
                }, contentDescription = if (overlayType == OverlayType.POPUP || overlayType == OverlayType.BOTTOM_SHEET) this@OverlayFragment.contentDescription ?: ContentDescription.IV_CLOSE.lowerName else null))
        }

        return rootView
    }

    override fun onStop() {
        super<DialogFragment>.onStop()
        // ensure any lingering toast or loading view gets dismissed
        dismissToast()
        // Because loadingDialog is lazy, this call creates the dialog if it was never used.
        this.dismissLoading()
    }

    /**
     * Shows a loading view.
     */
    fun showLoading(msg: CharSequence? = null, image: Drawable? = null) {
        loadingDialog.showLoadingView(msg, image)
    }

    /**
     * Dismisses a loading view if it is showing.
     */
    fun dismissLoading() {
        loadingDialog.dismiss()
    }
}
