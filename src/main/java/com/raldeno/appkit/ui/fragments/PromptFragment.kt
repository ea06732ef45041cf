/*
 * PromptFragment shows a modal prompt whose optional title, message, cover image and
 * call-to-action buttons are all driven by a PromptConfigs. Callers build that PromptConfigs
 * through create, which stores it in the arguments bundle; onCreate reads it back, and
 * onCreateView binds each field onto a DialogPromptBinding. Cover sizing goes through
 * updateCoverLayoutParams, which always runs after a layout pass. For a CUSTOM cover loaded from a
 * URL, that method is called only from the image callback, once the aspect ratio is known. The
 * click, cancel and dismiss listeners are plain instance fields, so they must be set on the
 * instance before it is shown.
 */
package com.raldeno.appkit.ui.fragments

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.raldeno.appkit.R
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.databinding.DialogPromptBinding
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.loadDrawableFromUrl
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setImageOrGone
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appkit.ui.views.Button
import com.raldeno.appkit.utils.parcelable
import kotlinx.parcelize.Parcelize
import kotlin.math.roundToInt

class PromptFragment : OverlayFragment<DialogPromptBinding>(OverlayType.PROMPT) {

    /**
     * This is a getter, so it reads backPressEnabled each time it is called rather than copying it
     * once at construction.
     */
    override val usesContainer get() = backPressEnabled

    /**
     * Each style names the layout inflated into stubCtaGroup; HIDE's Int.MIN_VALUE is never
     * inflated, because onCreateView skips the stub entirely for HIDE.
     */
    enum class CTAStyle(@LayoutRes val layoutRes: Int) {
        SINGLE(R.layout.layout_prompt_cta_single),
        DUO(R.layout.layout_prompt_cta_duo),
        DUO_VERTICAL(R.layout.layout_prompt_cta_duo_vertical),
        DUO_VERTICAL_V2(R.layout.layout_prompt_cta_duo_vertical_v2),
        HIDE(Int.MIN_VALUE),
    }

    /**
     * The ratio is a ConstraintLayout dimensionRatio string in width:height form, applied in
     * onCreateView for every style except CUSTOM.
     */
    enum class CoverStyle(val ratio: String) {
        NARROW("2:1"),
        SQUARE("1:1"),

        /**
         * A fixed ratio (3:4) that is not capped to the dialog's remaining height.
         */
        FILL("3:4"),

        /**
         * The ratio is taken from the loaded cover drawable.
         * If loading from [PromptConfigs.coverUrl] fails,
         * DialogPromptBinding.ivCover will be set to [View.GONE]
         */
        CUSTOM(""),
    }

    /**
     * Every field has a default so the create lambda can set any subset; where both are set, a
     * resource id wins over the matching string field because it is tried first with an elvis
     * fallback.
     */
    @Parcelize
    data class PromptConfigs(
        var title: CharSequence? = null,
        var titleContentDes: String? = null,
        @StringRes var titleRes: Int? = null,
        var message: CharSequence? = null,
        var messageContentDes: String? = null,
        @StringRes var messageRes: Int? = null,
        var messageGravity: Int = Gravity.CENTER,
        var lineSpacingMult: Float = 1.0f,
        var lineSpacingAdd: Float = 0.0f,
        @DrawableRes var coverRes: Int? = null,
        var coverUrl: String? = null,
        var coverStyle: CoverStyle = CoverStyle.NARROW,
        var positiveBtnString: String? = null,
        @StringRes var positiveBtnRes: Int? = null,
        var positiveBtnContentDes: String? = null,
        var negativeBtnString: String? = null,
        @StringRes var negativeBtnRes: Int? = null,
        var negativeBtnContentDes: String? = null,
        var ctaStyle: CTAStyle = CTAStyle.SINGLE,
    ) : Parcelable

    companion object {
        private const val KEY_CONFIGS = "key_prompt_configs"

        /**
         * For example, create { titleRes = R.string.x; ctaStyle = CTAStyle.DUO } fills a fresh
         * PromptConfigs and parcels it under KEY_CONFIGS.
         */
        fun create(block: PromptConfigs.() -> Unit): PromptFragment {
            val configs = PromptConfigs().apply(block)
            return PromptFragment().apply {
                arguments = bundleOf(
                    KEY_CONFIGS to configs
                )
            }
        }
    }

    /**
     * Used both for the dialog window width and as the width side of every cover ratio computed in
     * updateCoverLayoutParams.
     */
    val dialogWidth = 303.dp2px.roundToInt()
    /**
     * Upper bound for cover plus content height; the cover height is capped to whatever this
     * leaves after the content is measured.
     */
    private val dialogMaxHeight = 480.dp2px.roundToInt()
    /**
     * Holds the cover's width divided by its height; 0 means unknown, which
     * updateCoverLayoutParams treats as keeping the current ivCover height.
     */
    var coverAspectRatio = 0f
        set(value) {
            field = value
        }

    var configs: PromptConfigs? = null
    var backPressEnabled = false

    /**
     * Both buttons default to this, and it uses dismissAllowingStateLoss so a click after state is
     * saved does not throw.
     */
    val dismissClickListener = View.OnClickListener { dismissAllowingStateLoss() }
    var positiveClickListener = dismissClickListener
    var negativeClickListener = dismissClickListener
    var cancelListener: DialogInterface.OnCancelListener? = null
    var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * If set before the view is created, a click on the cover dismisses the dialog first and then
     * runs this action.
     */
    var coverClickAction: (() -> Unit)? = null

    /**
     * A safe version of [show] which try-catches and handles error by itself.
     * Returns true if the dialog was shown, and false otherwise.
     */
    fun showSafely(): Boolean {
        return try {
            // Returns false without showing when no fragment manager is available or when its
            // state is already saved, since show would throw in that state.
            val manager = Navigator.getFragmentManager() ?: return false
            if (manager.isStateSaved.not()) {
                show(manager, PromptFragment::class.java.simpleName)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            Logger.error("Failed to show PromptFragment", e)
            false
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The listener runs after the superclass has handled the cancel.
        cancelListener?.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // configs stays null when there are no arguments, and onCreateView then skips all binding
        // and shows the bare layout.
        configs = arguments?.parcelable(KEY_CONFIGS, PromptConfigs::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A recreated instance dismisses itself instead of rebuilding, because the listener fields
        // are not part of the arguments and would be unset.
        if (savedInstanceState != null) {
            dismiss()
            return null
        }

        val binding = DialogPromptBinding.inflate(inflater, container, false)
        configs?.run {
            // The text resolves to null only when both titleRes and title are null.
            binding.tvTitle.setTextOrGone(titleRes?.localizedString() ?: title)
            binding.tvTitle.setContentDesc(titleContentDes ?: ContentDescription.TV_PROMPT_TITLE.lowerName)

            binding.tvContent.setTextOrGone(messageRes?.localizedString() ?: message)
            binding.tvContent.setContentDesc(messageContentDes ?: ContentDescription.TV_PROMPT_CONTENT.lowerName)

            binding.tvContent.gravity = messageGravity
            binding.tvContent.setLineSpacing(lineSpacingAdd, lineSpacingMult)
            // Lets links embedded in a spanned message respond to taps.
            binding.tvContent.movementMethod = LinkMovementMethod.getInstance()

            // The resource branch sizes CUSTOM covers synchronously; if the drawable is not a
            // BitmapDrawable, the ratio stays 0.
            if (coverUrl.isNullOrBlank()) {
                binding.ivCover.setImageOrGone(coverRes)
                if (coverStyle == CoverStyle.CUSTOM) {
                    val coverBitmap = (coverRes?.drawable() as? BitmapDrawable)?.bitmap
                    if (coverBitmap != null) {
                        coverAspectRatio = (coverBitmap.width.toFloat() / coverBitmap.height)
                    }
                }
            } else {
                // For a URL cover the view is shown at once and hidden later only if the callback
                // receives a null drawable.
                binding.ivCover.isVisible = true
                if (coverStyle == CoverStyle.CUSTOM) {
                    binding.ivCover.loadDrawableFromUrl(
                        coverUrl, callback = { d ->
                            if (d != null) {
                                // Bitmaps use pixel size and GIFs use intrinsic size, with a GIF
                                // played once; a zero height or another drawable type leaves the
                                // ratio unchanged.
                                when(d) {
                                    is BitmapDrawable -> {
                                        if (d.bitmap.height != 0) {
                                            coverAspectRatio = d.bitmap.width.toFloat() / d.bitmap.height
                                        }
                                    }
                                    is GifDrawable -> {
                                        if (d.intrinsicHeight != 0) {
                                            coverAspectRatio = d.intrinsicWidth.toFloat() / d.intrinsicHeight
                                            d.setLoopCount(1)
                                            d.start()
                                        }
                                    }
                                }
                                updateCoverLayoutParams(binding, configs = this) // Called when ImageView and its content has finished loading
                            } else {
                                binding.ivCover.isGone = true
                            }
                        }
                    )
                } else {
                    binding.ivCover.loadDrawableFromUrl(
                        coverUrl, callback = { d ->
                            if (d != null) {
                                if (d is GifDrawable) {
                                    d.setLoopCount(1)
                                    d.start()
                                }
                            } else {
                                binding.ivCover.isGone = true
                            }
                        }
                    )
                }
            }

            // This is evaluated at bind time, when a URL cover is always still visible.
            binding.btnDismiss.isVisible = binding.ivCover.isVisible && isCancelable
            binding.btnDismiss.setOnClickListener {
                dismiss()
            }

            // The top margin of spacing_L is applied only when the dismiss button is shown, and is
            // 0 otherwise.
            binding.ivCover.updateLayoutParams<ConstraintLayout.LayoutParams> {
                if (coverStyle != CoverStyle.CUSTOM) {
                    // A CUSTOM cover keeps the layout's own ratio until updateCoverLayoutParams
                    // sets one.
                    dimensionRatio = coverStyle.ratio
                }
                topMargin =
                    if (binding.btnDismiss.isVisible) {
                        R.dimen.spacing_L.dimen()
                    } else {
                        0
                    }
            }

            coverClickAction?.let{ action ->
                binding.ivCover.setOnClickListener{
                    dismiss()
                    action()
                }
            }

            // The stub is inflated only here, once per view creation; both lookups are null-safe,
            // so a layout lacking one id simply leaves that button unbound.
            if (ctaStyle != CTAStyle.HIDE) {
                binding.stubCtaGroup.layoutResource = ctaStyle.layoutRes
                val ctaInflatedView = binding.stubCtaGroup.inflate()
                val positiveBtn =
                    ctaInflatedView.findViewById<Button>(R.id.btn_prompt_positive)
                val negativeBtn =
                    ctaInflatedView.findViewById<Button>(R.id.btn_prompt_negative)

                positiveBtn?.setContentDesc(
                    positiveBtnContentDes ?: ContentDescription.BTN_PROMPT_PRIMARY.lowerName
                )

                negativeBtn?.setContentDesc(
                    negativeBtnContentDes ?: ContentDescription.BTN_PROMPT_SECONDARY.lowerName
                )

                positiveBtn?.text = positiveBtnRes?.localizedString() ?: positiveBtnString

                negativeBtn?.text = negativeBtnRes?.localizedString() ?: negativeBtnString

                positiveBtn?.setOnClickListener(positiveClickListener)
                negativeBtn?.setOnClickListener(negativeClickListener)
            }

            // Sizing is deferred here because the ratio is unknown until the URL image arrives.
            if (coverStyle == CoverStyle.CUSTOM && ( !coverUrl.isNullOrBlank() )) {
                // Let image loading finish to calculate the [DialogPromptBinding.ivCover]
            } else {
                updateCoverLayoutParams(binding, configs = this)
            }
        }
        // The binding is assigned before the superclass builds its view from it.
        this.binding = binding
        val cView = super.onCreateView(inflater, container, savedInstanceState)
        cView?.apply {
            // The window width is fixed to dialogWidth and its height wraps the content.
            dialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return cView
    }

    /**
     * The cap is dialogMaxHeight minus the measured content height, and the cover gets the smaller
     * of that cap and the style's desired height. For example, with 303 px width, 480 px max and
     * 200 px content, the cap is 280: NARROW gives min(280, 151) = 151 and SQUARE gives min(280,
     * 303) = 280, so the ratio becomes "303:280". If the content is 500 px, the cap is -20 and
     * nothing changes; a result of exactly 0 hides the cover.
     */
    fun updateCoverLayoutParams(binding: DialogPromptBinding, configs: PromptConfigs) {
        // Posting waits for a layout pass, so measuredHeight holds a real value rather than 0.
        binding.clContent.post { // Make sure the [ClContent] dimen calculated by layout engine before get its height
            val desireCoverHeightCap = dialogMaxHeight - binding.clContent.measuredHeight

            val cLayoutHeight: Int = when (configs.coverStyle) {
                CoverStyle.FILL -> {
                    // FILL leaves the lambda early, keeping the 3:4 ratio set in onCreateView with
                    // no cap.
                    return@post
                }
                CoverStyle.NARROW -> {
                    dialogWidth / 2
                }
                CoverStyle.SQUARE -> {
                    dialogWidth
                }
                CoverStyle.CUSTOM -> {
                    // With no known ratio, the cover's current laid-out height is used as the
                    // desired height.
                    if (coverAspectRatio == 0f) {
                        binding.ivCover.height
                    } else {
                        (dialogWidth / coverAspectRatio).roundToInt()
                    }
                }
            }.let { desireCoverHeight ->
                // Cap the cover height so the dialog stays within its maximum height
                desireCoverHeightCap.coerceAtMost(desireCoverHeight)
            }

            if(binding.ivCover.isVisible && cLayoutHeight >= 0) {
                val params = (binding.ivCover.layoutParams as ConstraintLayout.LayoutParams)
                if(cLayoutHeight == 0) {
                    binding.ivCover.visibility = View.GONE
                } else {
                    params.dimensionRatio = "$dialogWidth:$cLayoutHeight"
                }
                binding.ivCover.layoutParams = params
            }
        }
    }
}
