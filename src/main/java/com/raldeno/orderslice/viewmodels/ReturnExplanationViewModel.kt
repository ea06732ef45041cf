package com.raldeno.orderslice.viewmodels

import androidx.lifecycle.ViewModel
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.ReturnExplanationItemUiState
import com.raldeno.orderslice.models.ReturnExplanationType
import com.raldeno.orderslice.models.ReturnExplanationUiState

class ReturnExplanationViewModel(
    val parameter: ReturnExplanationParameter,
) : ViewModel() {
    val pageDescription: OrderContentDescription
    val uiState: ReturnExplanationUiState

    /**
     * The when covers both enum constants, so both vals are assigned on every path. A new constant
     * needs its own branch here.
     */
    init {
        when (parameter.type) {
            ReturnExplanationType.HOW_TO_RETURN -> {
                pageDescription = OrderContentDescription.PAGE_RETURN_GUIDANCE
                uiState = ReturnExplanationUiState(
                    title = localizedString(R.string.order_order_detail_info_card_how_to_return),
                    titleDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_TITLE,
                    items = howToReturnItems(
                        isSF = parameter.isSF,
                        isReturnReferenceAvailable = parameter.returnId != null,
                    ),
                    buttonDescription = OrderContentDescription.BTN_ORDER_RETURN_GUIDANCE_GOT,
                )
            }

            ReturnExplanationType.RETURN_STANDARD -> {
                pageDescription = OrderContentDescription.PAGE_RETURN_EDU
                uiState = ReturnExplanationUiState(
                    title = localizedString(R.string.order_order_detail_info_card_return_standard),
                    titleDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_TITLE,
                    items = getReturnStandardItems(),
                    buttonDescription = OrderContentDescription.BTN_ORDER_RETURN_EDU_GOT,
                )
            }
        }
    }
}

/**
 * Items are added in display order. The list has three items when isSF is false and two when it is
 * true.
 */
fun howToReturnItems(
    isSF: Boolean,
    isReturnReferenceAvailable: Boolean,
): List<ReturnExplanationItemUiState> {
    return buildList {
        // The paper step is shown only when isSF is false.
        if (!isSF) {
            add(
                ReturnExplanationItemUiState(
                    image = R.drawable.ic_order_return_ticket,
                    imageDescription = OrderContentDescription.IV_ORDER_RETURN_GUIDANCE_PAPER,
                    title = R.string.order_order_detail_return_guidance_paper_subtitle,
                    titleDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_PAPER_TITLE,
                    content = R.string.order_order_detail_return_guidance_paper_content,
                    contentDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_PAPER_CONTENT,
                    button = if (isReturnReferenceAvailable) localizedString(R.string.order_order_detail_return_guidance_paper_button) else null,
                    buttonDescription = OrderContentDescription.BTN_ORDER_RETURN_PAPER,
                ),
            )
        }
        add(
            ReturnExplanationItemUiState(
                image = R.drawable.ic_order_return_prepare,
                imageDescription = OrderContentDescription.IV_ORDER_RETURN_GUIDANCE_PACKAGE,
                title = R.string.order_order_detail_return_guidance_package_title,
                titleDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_PACKAGE_TITLE,
                content = R.string.order_order_detail_return_guidance_package_content,
                contentDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_PACKAGE_CONTENT,
            ),
        )
        add(
            ReturnExplanationItemUiState(
                image = R.drawable.ic_order_return_waiting,
                imageDescription = OrderContentDescription.IV_ORDER_RETURN_GUIDANCE_SEALING,
                title = R.string.order_order_detail_return_guidance_sealing_title,
                titleDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_SEALING_TITLE,
                content = R.string.order_order_detail_return_guidance_sealing_content,
                contentDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_SEALING_CONTENT,
            ),
        )
    }
}

/**
 * Built once, when this file's top-level state is first initialized. The localizedString calls
 * here therefore run only at that point, not on every getReturnStandardItems call.
 */
private val returnStandardItems = listOf(
    ReturnExplanationItemUiState(
        image = R.drawable.ic_return_standard_product,
        imageDescription = OrderContentDescription.IV_ORDER_RETURN_EDU_PRODUCT,
        title = R.string.order_bottom_sheet_general_title1,
        titleDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_PRODUCT_TITLE,
        content = R.string.order_bottom_sheet_general_subtitle1,
        contentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_PRODUCT_CONTENT,
    ),
    ReturnExplanationItemUiState(
        image = R.drawable.ic_return_standard_accessories,
        imageDescription = OrderContentDescription.IV_ORDER_RETURN_EDU_ACCESSORIES,
        title = R.string.order_bottom_sheet_general_title2,
        titleDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_ACCESSORIES_TITLE,
        content = R.string.order_bottom_sheet_general_subtitle2,
        contentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_ACCESSORIES_CONTENT,
    ),
    ReturnExplanationItemUiState(
        image = R.drawable.ic_return_standard_hang_tag,
        imageDescription = OrderContentDescription.IV_ORDER_RETURN_EDU_TAG,
        title = R.string.order_bottom_sheet_general_title3,
        titleDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_TAG_TITLE,
        content = R.string.order_bottom_sheet_general_subtitle3,
        contentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_TAG_CONTENT,
    ),
    ReturnExplanationItemUiState(
        image = R.drawable.ic_return_standard_package,
        imageDescription = OrderContentDescription.IV_ORDER_RETURN_EDU_PACKAGE,
        title = R.string.order_bottom_sheet_general_title4,
        titleDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_PACKAGE_TITLE,
        contentTitle = localizedString(R.string.order_bottom_sheet_general_title4_tag),
        contentTitleDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_PACKAGE_TAG,
        content = R.string.order_bottom_sheet_general_subtitle4,
        contentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_PACKAGE_CONTENT,
        footnote = localizedString(R.string.order_bottom_sheet_general_footnote),
        footnoteDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_PACKAGE_TIPS,
    ),
)

/**
 * Every call returns the same list instance.
 */
fun getReturnStandardItems(): List<ReturnExplanationItemUiState> = returnStandardItems
