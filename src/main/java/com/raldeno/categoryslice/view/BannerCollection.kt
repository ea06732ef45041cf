/*
 * Shows an auto-advancing banner carousel whose title and subtitle text switchers follow the
 * selected page. initView assigns the binding, pager and indicator and turns on auto-turning every
 * three seconds. The init block then reads XML attributes for title padding, title style and an
 * optional aspect ratio, and installs the text view factories. Whenever the base class updates the
 * indicator for a position, the adapter item at that position supplies the banner text.
 */
package com.raldeno.categoryslice.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.viewpager.CarouselViewPager
import com.raldeno.categoryslice.R
import com.raldeno.categoryslice.automation.SalesLandingContentDescription
import com.raldeno.categoryslice.databinding.ViewBannerCollectionsBinding
import com.raldeno.categoryslice.model.BannerWidget

class BannerCollection(
    context: Context,
    attrs: AttributeSet?
) : CarouselViewPager<ViewBannerCollectionsBinding>(context, attrs) {

    companion object {
        private const val CONTENT_SWITCH_INTERVAL = 3000L
        /**
         * Alpha 0x66 (102 of 255, about 40%) is applied to the text3 color for unselected
         * indicator dots.
         */
        private const val UNSELECTED_INDICATOR_ALPHA = 0x66
    }

    /**
     * Falls back to spacing_M when the attribute is absent, and pads both sides of each title and
     * subtitle view.
     */
    private var titlePadding: Int = dimen(R.dimen.spacing_M)

    @StyleRes
    private var titleStyle: Int = R.style.L_Bold

    init {
        // init dereferences binding, so initView must already have assigned it. Any exception
        // while reading attributes is logged rather than thrown, so the view still constructs, and
        // finally always recycles the typed array.
        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.BannerCollection,
                0, 0).apply {
            try {
                titlePadding = getDimensionPixelSize(
                        R.styleable.BannerCollection_titlePaddingHorizontal,
                        dimen(R.dimen.spacing_M)
                )

                titleStyle =
                        getResourceId(R.styleable.BannerCollection_titleStyle, R.style.L_Bold)

                // With an aspectRatio attribute the root wraps its content, and the pager height
                // becomes 0 so that ConstraintLayout derives it from the width through
                // dimensionRatio, for example "16:9".
                getString(R.styleable.BannerCollection_aspectRatio)?.let { aspectRatio ->
                    binding.root.layoutParams =
                            binding.root.layoutParams.apply {
                                height = ViewGroup.LayoutParams.WRAP_CONTENT
                            }

                    binding.vpBanner.apply {
                        layoutParams =
                                (layoutParams as ConstraintLayout.LayoutParams).apply {
                                    height = 0
                                    dimensionRatio = aspectRatio
                                }
                    }
                }

                // The factory reads titleStyle and titlePadding, so it must be installed after
                // those attributes are read. Each view it creates is single-line, centered and
                // ellipsized at the end.
                binding.tsTitle.setFactory {
                    TextView(context).apply {
                        setTextAppearance(titleStyle)
                        setSingleLine()
                        gravity = Gravity.CENTER
                        setTextColor(colorInt(R.color.text3))
                        setPadding(titlePadding, 0, titlePadding, 0)
                        ellipsize = TextUtils.TruncateAt.END
                        setContentDesc(SalesLandingContentDescription.TV_SALES_BANNER_CAROUSEL_TITLE.value)
                    }
                }
                // The subtitle uses the same padding as the title, but its text style is always S
                // and never comes from an attribute.
                binding.tsSubtitle.setFactory {
                    TextView(context).apply {
                        setTextAppearance(R.style.S)
                        gravity = Gravity.CENTER
                        setSingleLine()
                        setTextColor(colorInt(R.color.text3))
                        setPadding(titlePadding, 0, titlePadding, 0)
                        ellipsize = TextUtils.TruncateAt.END
                        setContentDesc(SalesLandingContentDescription.TV_SALES_BANNER_CAROUSEL_SUBTITLE.value)
                    }
                }
                binding.vpBanner.setContentDesc(SalesLandingContentDescription.IV_SALES_PLACE_HOLDER.value)
            } catch (ex: Exception) {
                Logger.error("BannerCollection init failed", ex)
            } finally {
                recycle()
            }
        }
    }

    /**
     * Assigns binding, viewPager and indicator, which the base carousel and the init block use
     * afterwards.
     */
    override fun initView() {
        binding = ViewBannerCollectionsBinding.inflate(
                LayoutInflater.from(context), this, true)

        viewPager = binding.vpBanner.apply {
            registerOnPageChangeCallback(CycleOnPageChangeCallback())
            // Keeps one page on each side of the current page laid out ahead of time.
            offscreenPageLimit = 1
        }

        indicator = binding.indicatorBanner.apply {
            setSelectedColor(colorInt(R.color.text3))
            setUnSelectedColor(ColorUtils.setAlphaComponent(colorInt(R.color.text3), UNSELECTED_INDICATOR_ALPHA))
        }

        autoTurningTime = CONTENT_SWITCH_INTERVAL
        autoTurningEnable = true
    }

    /**
     * Scroll checks go to the inner pager, so parents see whether the pager itself can still
     * scroll.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return viewPager.canScrollHorizontally(direction)
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return viewPager.canScrollVertically(direction)
    }

    /**
     * Besides moving the indicator, this shows the title and subtitle of the adapter item at the
     * same position.
     */
    override fun updateIndicator(position: Int) {
        super.updateIndicator(position)
        updateBannerText(adapter?.getItem(position))
    }

    /**
     * Re-applies the text for realCurrentItem. Any exception from the adapter lookup is swallowed,
     * and the text stays as it was.
     */
    fun refreshCurrentBanner() {
        try {
            val realPosition = adapter?.getItem(realCurrentItem)
            updateBannerText(realPosition)
        } catch (exception: Exception) {
            // Ignore for a crash
        }
    }

    /**
     * Items that are not BannerWidget, including null, leave both text switchers unchanged.
     */
    fun updateBannerText(itemBean: Any?) {
        (itemBean as? BannerWidget)?.apply {
            binding.tsTitle.setText(title)
            binding.tsSubtitle.setText(subTitle)
        }
    }
}
