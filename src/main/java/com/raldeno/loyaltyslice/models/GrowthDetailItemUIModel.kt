/*
 * Flattens the two growth-detail row kinds into one bindable model. fromHeadModel keeps the card's
 * icon and centres the row with a small margin. fromItemModel drops the icon, left-aligns the row
 * and adds a rounded dot tinted by the user's tier. Layouts can branch on hasIcon and
 * hasPointDrawable.
 */
package com.raldeno.loyaltyslice.models

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.automation.LoyaltyContentDescription
import com.raldeno.pandakit.utils.UserTierInfo

/**
 * 用户详情列表模块对应的模型，用于绑定布局
 */
data class GrowthDetailItemUIModel(
    val title: String,
    val content: String,
    val margin: Int,
    val gravity: Int,
    val icon: Int? = null,
    val pointDrawable: Drawable? = null,
    val titleContentDesc: LoyaltyContentDescription,
    val contentContentDesc: LoyaltyContentDescription
) {
    /**
     * Worked out from icon on each read, so it is true for rows built by fromHeadModel and false
     * for rows built by fromItemModel.
     */
    val hasIcon: Boolean
        get() = icon != null

    val hasPointDrawable: Boolean
        get() = pointDrawable != null

    companion object {
        fun fromHeadModel(model: GrowthDetailHeadModel): GrowthDetailItemUIModel {
            // NO_GRAVITY is 0, so the gravity passed here is just Gravity.CENTER.
            return GrowthDetailItemUIModel(
                title = model.title,
                content = model.content,
                margin = dimen(R.dimen.spacing_XXS),
                gravity = Gravity.NO_GRAVITY + Gravity.CENTER,
                icon = model.icon,
                pointDrawable = null, //icon不为空，不需要小圆点
                titleContentDesc = model.titleDesc,
                contentContentDesc = model.contentDesc
            )
        }

        fun fromItemModel(model: GrowthDetailItemModel): GrowthDetailItemUIModel {
            return GrowthDetailItemUIModel(
                title = model.title,
                content = model.content,
                margin = dimen(R.dimen.spacing_XS_PLUS),
                gravity = Gravity.LEFT,
                icon = null,
                pointDrawable = GradientDrawable().apply {
                    // With no tier info, setColor is skipped and the dot gets no fill colour.
                    UserTierInfo.get()?.let {
                        setColor(colorInt(it.primaryColor))
                    }
                    // A 3dp corner radius, converted to pixels.
                    cornerRadius = 3.dp2px.toFloat()
                },
                titleContentDesc = model.titleContentDesc,
                contentContentDesc = model.contentContentDesc
            )
        }
    }
}
