/*
 * Shows a bottom-sheet list of share options and routes each tap to the activity-scoped view
 * model. The options come from a SocialShareParameter, decoded with Moshi from the JSON string in
 * the navigation argument "params". Each option becomes a tappable button added to the root
 * layout. A tap runs an action chosen by the option's type, then posts a tracking event. When the
 * parameter's shouldRemoveDimmedBackGround is true, the dialog is not dimmed, ignores outside
 * touches, and asks the view model to open the share sheet when dismissed.
 */
package com.raldeno.pandakit.socialshare

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.NavArgsLazy
import com.raldeno.appkit.automation.contentDesc
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appkit.ui.views.DrawableTextView
import com.raldeno.pandakit.R
import com.raldeno.pandakit.analytics.PandaWebViewFragmentAspect
import com.raldeno.pandakit.analytics.SocialShareFragmentAspect
import com.raldeno.pandakit.databinding.FragmentSocialShareBinding
import com.raldeno.pandakit.navigations.CopyLinkItem
import com.raldeno.pandakit.navigations.PosterItem
import com.raldeno.pandakit.navigations.SavePosterItem
import com.raldeno.pandakit.navigations.SocialShareItem
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.navigations.ThirdPartySdkItem
import com.raldeno.pandakit.navigations.contentDesc
import com.raldeno.pandakit.utils.moshi
import com.raldeno.socialsdk.SocialPlatform
import com.raldeno.socialsdk.SocialSdk
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class SocialShareFragment : OverlayFragment<FragmentSocialShareBinding>(OverlayType.BOTTOM_SHEET) {
    /**
     * Reads the fragment arguments only on first access and throws IllegalStateException if there
     * are none.
     */
    private val argsLazy = NavArgsLazy(SocialShareFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    /**
     * Decodes the JSON once, on first use. The result can be null, so every caller treats a null
     * parameter as "no items, flags off".
     */
    private val parameterLazy = lazy {
        moshi.adapter(SocialShareParameter::class.java).fromJson(args.params)
    }

    private val args by argsLazy
    private val parameter: SocialShareParameter? by parameterLazy
    /**
     * Shared with the activity and the other fragments scoped to it.
     */
    private val viewModel: SocialShareViewModel by activityViewModel()
    /**
     * Used as both the top and bottom padding of each button's label.
     */
    private val iconPadding = dimen(R.dimen.spacing_S_PLUS)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is stored before the base onCreateView runs, and the view it returns becomes
        // this fragment's view.
        return FragmentSocialShareBinding.inflate(inflater, container, false)
            .also { binding = it }
            .run { super.onCreateView(inflater, container, savedInstanceState) }
    }

    /**
     * Buttons are added here because they are children of binding.root, which exists only after
     * inflation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        populateShareItems()
    }

    override fun dismiss() {
        super.dismiss()
        // Only in the undimmed mode does closing this sheet ask the shared view model to open the
        // share sheet.
        if (parameter?.shouldRemoveDimmedBackGround == true) {
            viewModel.openShareSheet()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Undimmed mode drops the dim flag and stops outside taps from cancelling, so the sheet
        // closes only through its own actions.
        if (parameter?.shouldRemoveDimmedBackGround == true) {
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.setCanceledOnTouchOutside(false)
        }

        return dialog
    }

    private fun populateShareItems() {
        // A null parameter gives a null title.
        setTitle(parameter?.dialogTitle)
        binding.apply {
            // Each item gets zero width and weight 1, so in a horizontal LinearLayout the buttons
            // split the width equally. A null or empty list adds nothing.
            parameter?.shareItems?.forEach { shareItem ->
                root.addView(
                    createShareButton(requireContext(), shareItem),
                    LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                )
            }
        }
        // Runs after the buttons are added, so the toolbar's close action also records the close.
        updateToolbarClose()
    }

    private fun updateToolbarClose() {
        // Keeps only the first trailing item and replaces its click so that it pops navigation and
        // then calls trackClose. Any other trailing items are dropped. With no trailing items,
        // nothing changes.
        navToolbar?.trailingNavItems?.firstOrNull()?.let { closeItem ->
            navToolbar?.trailingNavItems = listOf(
                closeItem.copy(
                    onClickListener = {
                        navigator.pop()
                        trackClose()
                    }
                )
            )
        }
    }

    /** Tracked by [SocialShareFragmentAspect.trackShare]. */
    private fun trackClose() = Unit

    /** Marks the web page's exit interaction as a social share ([PandaWebViewFragmentAspect.trackSocialShare]). */
    private fun trackWebViewClose() = Unit

    /**
     * Builds a FrameLayout holding a centred icon-over-label view and a small tip badge on top of
     * it. The click listener is on the whole frame.
     */
    private fun createShareButton(context: Context, item: SocialShareItem) =
        FrameLayout(context).also {
            DrawableTextView(context, null).apply {
                contentDesc = item.type.contentDesc
                setCompoundDrawables(
                    null,
                    drawable(item.iconRes),
                    null,
                    null
                )
                // Only the height is set.
                setDrawableSize(height = dimen(R.dimen.icon_size_s))
                setTextAppearance(R.style.S)
                setPadding(0, iconPadding, 0, iconPadding)
                gravity = Gravity.CENTER
                compoundDrawablePadding = dimen(R.dimen.spacing_XS)
                // The label comes from titleRes, which also chooses the tracking Method for
                // third-party items.
                text = localizedString(item.titleRes)
                it.addView(this)
            }

            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                // Because of CENTER_HORIZONTAL, the 20dp left margin moves the badge 20dp right of
                // centre.
                setMargins(
                    20.dp2px.toInt(),
                    dimen(R.dimen.spacing_S),
                    0,
                    0
                )
            }.also { layoutParams ->
                TextView(context).apply {
                    setTextAppearance(R.style.XS_Bold)
                    setPadding(
                        4.dp2px.toInt(),
                        2.dp2px.toInt(),
                        4.dp2px.toInt(),
                        2.dp2px.toInt()
                    )
                    setTextColor(colorInt(R.color.text3))
                    background = drawable(R.drawable.bg_corner_tip)
                    // With no tipRes this passes null.
                    setTextOrGone(item.tipRes?.let { localizedString(it) })
                    it.addView(this, layoutParams)
                }
            }

            it.setOnClickListener {
                onShareItemClicked(item)
            }
        }

    private fun onShareItemClicked(item: SocialShareItem) {
        // Each item type gets its own path. PosterItem and SavePosterItem signal the view model
        // (triggerDismiss and triggerClose) before the sheet dismisses. CopyLinkItem and
        // ThirdPartySdkItem dismiss inside their helpers.
        when (item) {
            is ThirdPartySdkItem -> shareThirdParty(item)
            is PosterItem -> {
                viewModel.triggerDismiss()
                dismiss()
            }
            is CopyLinkItem -> sendCopyLinkEvent(item)
            is SavePosterItem -> {
                viewModel.triggerClose()
                dismiss()
            }
        }

        // Tracking runs after the action, and only for items that fromItem maps. A third-party
        // item whose title is neither WeChat resource is not tracked.
        Method.fromItem(item)?.let {
            trackShare(it, parameter?.shouldRemoveDimmedBackGround == true)
        }
    }

    /** Also tracked by [SocialShareFragmentAspect.trackSocialShare]. */
    private fun trackShare(method: Method, isPosterSharing: Boolean) {
        // Calls onSocialShareClicked on every SocialShareEvent subscriber registered with
        // EventBus.
        EventBus.post(SocialShareEvent::class) {
            it.onSocialShareClicked(method)
        }
    }

    private fun sendCopyLinkEvent(item: CopyLinkItem) {
        viewModel.onShareClick(
            SocialShareClickEvent(
                item,
                parameter?.needAppendShareInfo == true,
                parameter?.copySuccessMsg ?: R.string.pandakit_csWechatSlideUpButtonSuccess
            )
        )
        dismiss()
    }

    /**
     * Checks installation first, then support. Each failure shows the parameter's matching toast
     * and returns false. A null parameter returns false with no toast.
     */
    private fun checkPlatformAvailable(platform: SocialPlatform): Boolean {
        return parameter?.run {
            when {
                !SocialSdk.isInstalled(platform) -> {
                    showToast(localizedString(wechatNotInstallMsg))
                    false
                }
                !SocialSdk.isSupported(platform) -> {
                    showToast(localizedString(wechatNotSupportMsg))
                    false
                }
                else -> {
                    true
                }
            }
        } ?: false
    }

    private fun shareThirdParty(item: ThirdPartySdkItem) {
        // Availability is always checked against WECHAT, whatever the item. If the check fails,
        // the sheet stays open.
        if (checkPlatformAvailable(SocialPlatform.WECHAT)) {
            trackWebViewClose()
            viewModel.onShareClick(
                SocialShareClickEvent(item, parameter?.needAppendShareInfo == true)
            )
            dismiss()
        }
    }

    /**
     * The share method reported in tracking events.
     */
    enum class Method {
        WECHAT, MOMENTS, LINK, POSTER, SAVE;

        companion object {
            fun fromItem(shareItem: SocialShareItem): Method? {
                return when (shareItem) {
                    is ThirdPartySdkItem -> {
                        // Third-party items are identified by their title resource. For example,
                        // pandakit_shareModuleWeChatMoments maps to MOMENTS.
                        when (shareItem.titleRes) {
                            R.string.pandakit_shareModuleWeChatFriends -> WECHAT
                            R.string.pandakit_shareModuleWeChatMoments -> MOMENTS
                            else -> null
                        }
                    }
                    is CopyLinkItem -> LINK
                    is PosterItem -> POSTER
                    is SavePosterItem -> SAVE
                    else -> null
                }
            }
        }
    }
}
