/*
 * Builds the page for a return explanation screen from a ReturnExplanationParameter. The view
 * model picks a page description, a title and a list of illustrated steps based on the parameter's
 * type. For how-to-return pages it builds the steps on each call from isSF and whether a return id
 * exists. For return-standard pages it hands out one fixed list shared by every caller.
 */
package com.raldeno.orderslice.viewmodels

import androidx.lifecycle.ViewModel
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.ReturnExplanationItemUiState
import com.raldeno.orderslice.models.ReturnExplanationType
import com.raldeno.orderslice.models.ReturnExplanationUiState

/**
 * Both public values are fixed once the init block runs, and nothing reassigns them.
 */
class ReturnExplanationViewModel(
    val parameter: ReturnExplanationParameter,
) : ViewModel() {
    val pageDescription: OrderContentDescription
    val uiState: ReturnExplanationUiState

    init {
        // Each val is assigned in every branch, so this when must cover every
        // ReturnExplanationType to compile.
        when (parameter.type) {
            ReturnExplanationType.HOW_TO_RETURN -> {
                pageDescription = OrderContentDescription.PAGE_RETURN_GUIDANCE
                uiState = ReturnExplanationUiState(
                    title = localizedString(R.string.order_order_detail_info_card_how_to_return),
                    titleContentDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_TITLE,
                    itemUiStates = howToReturnItems(
                        isSF = parameter.isSF,
                        isReturnReferenceAvailable = parameter.returnId != null,
                    ),
                    btnContentDescription = OrderContentDescription.BTN_ORDER_RETURN_GUIDANCE_GOT,
                )
            }

            ReturnExplanationType.RETURN_STANDARD -> {
                pageDescription = OrderContentDescription.PAGE_RETURN_EDU
                uiState = ReturnExplanationUiState(
                    title = localizedString(R.string.order_order_detail_info_card_return_standard),
                    titleContentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_TITLE,
                    itemUiStates = getReturnStandardItems(),
                    btnContentDescription = OrderContentDescription.BTN_ORDER_RETURN_EDU_GOT,
                )
            }
        }
    }
}

/**
 * Returns three steps (paper, package, sealing) when isSF is false and two (package, sealing) when
 * it is true. The paper step shows a button label only when a return reference is available.
 */
fun howToReturnItems(
    isSF: Boolean,
    isReturnReferenceAvailable: Boolean,
): List<ReturnExplanationItemUiState> {
    return buildList {
        // Example: isSF = false with isReturnReferenceAvailable = false gives three items, and the
        // first has ctaText null while its ctaContentDescription is still set.
        if (!isSF) {
            add(
                ReturnExplanationItemUiState(
                    imageRes = R.drawable.ic_order_return_ticket,
                    imageContentDescription = OrderContentDescription.IV_ORDER_RETURN_GUIDANCE_PAPER,
                    titleRes = R.string.order_order_detail_return_guidance_paper_subtitle,
                    titleContentDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_PAPER_TITLE,
                    subtitleRes = R.string.order_order_detail_return_guidance_paper_content,
                    subtitleContentDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_PAPER_CONTENT,
                    ctaText = if (isReturnReferenceAvailable) localizedString(R.string.order_order_detail_return_guidance_paper_button) else null,
                    ctaContentDescription = OrderContentDescription.BTN_ORDER_RETURN_PAPER,
                ),
            )
        }
        // The package and sealing steps are added for every input, after the optional paper step.
        add(
            ReturnExplanationItemUiState(
                imageRes = R.drawable.ic_order_return_prepare,
                imageContentDescription = OrderContentDescription.IV_ORDER_RETURN_GUIDANCE_PACKAGE,
                titleRes = R.string.order_order_detail_return_guidance_package_title,
                titleContentDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_PACKAGE_TITLE,
                subtitleRes = R.string.order_order_detail_return_guidance_package_content,
                subtitleContentDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_PACKAGE_CONTENT,
            ),
        )
        add(
            ReturnExplanationItemUiState(
                imageRes = R.drawable.ic_order_return_waiting,
                imageContentDescription = OrderContentDescription.IV_ORDER_RETURN_GUIDANCE_SEALING,
                titleRes = R.string.order_order_detail_return_guidance_sealing_title,
                titleContentDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_SEALING_TITLE,
                subtitleRes = R.string.order_order_detail_return_guidance_sealing_content,
                subtitleContentDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_SEALING_CONTENT,
            ),
        )
    }
}

/**
 * A top-level private val, so it is built once, the first time this file's declarations are
 * initialised. Its localizedString calls run at that point, and the results are reused for every
 * later call.
 */
private val returnStandardItems = listOf(
    ReturnExplanationItemUiState(
        imageRes = R.drawable.ic_return_standard_product,
        imageContentDescription = OrderContentDescription.IV_ORDER_RETURN_EDU_PRODUCT,
        titleRes = R.string.order_bottom_sheet_general_title1,
        titleContentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_PRODUCT_TITLE,
        subtitleRes = R.string.order_bottom_sheet_general_subtitle1,
        subtitleContentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_PRODUCT_CONTENT,
    ),
    ReturnExplanationItemUiState(
        imageRes = R.drawable.ic_return_standard_accessories,
        imageContentDescription = OrderContentDescription.IV_ORDER_RETURN_EDU_ACCESSORIES,
        titleRes = R.string.order_bottom_sheet_general_title2,
        titleContentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_ACCESSORIES_TITLE,
        subtitleRes = R.string.order_bottom_sheet_general_subtitle2,
        subtitleContentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_ACCESSORIES_CONTENT,
    ),
    ReturnExplanationItemUiState(
        imageRes = R.drawable.ic_return_standard_hang_tag,
        imageContentDescription = OrderContentDescription.IV_ORDER_RETURN_EDU_TAG,
        titleRes = R.string.order_bottom_sheet_general_title3,
        titleContentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_TAG_TITLE,
        subtitleRes = R.string.order_bottom_sheet_general_subtitle3,
        subtitleContentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_TAG_CONTENT,
    ),
    ReturnExplanationItemUiState(
        imageRes = R.drawable.ic_return_standard_package,
        imageContentDescription = OrderContentDescription.IV_ORDER_RETURN_EDU_PACKAGE,
        titleRes = R.string.order_bottom_sheet_general_title4,
        titleContentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_PACKAGE_TITLE,
        titleTag = localizedString(R.string.order_bottom_sheet_general_title4_tag),
        titleTagContentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_PACKAGE_TAG,
        subtitleRes = R.string.order_bottom_sheet_general_subtitle4,
        subtitleContentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_PACKAGE_CONTENT,
        extra = localizedString(R.string.order_bottom_sheet_general_footnote),
        extraContentDescription = OrderContentDescription.TV_ORDER_RETURN_EDU_PACKAGE_TIPS,
    ),
)

/**
 * Returns the same list instance on every call.
 */
fun getReturnStandardItems(): List<ReturnExplanationItemUiState> = returnStandardItems
