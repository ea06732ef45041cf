/*
 * Presents a bottom-sheet overlay where the user picks one of two gender options. The fragment
 * passes itself to SelectionView as the SelectActions handler, so selection and clear callbacks
 * come back here. A selection is forwarded to AccountViewModel.changeGender and then the overlay
 * is popped. The private extension properties at the end of the file turn each GenderType into a
 * SelectionItem with a localized title, a selected flag and a content description.
 */
package com.raldeno.accountslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.accountslice.R
import com.raldeno.accountslice.databinding.FragmentGenderSelectBinding
import com.raldeno.accountslice.models.isSelected
import com.raldeno.accountslice.viewmodels.AccountViewModel
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.ui.view.SelectActions
import com.raldeno.pandakit.ui.view.SelectionData
import com.raldeno.pandakit.ui.view.SelectionView
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.raldeno.accountslice.automation.AccountContentDescription

class GenderSelectFragment :
    OverlayFragment<FragmentGenderSelectBinding>(overlayType = OverlayType.BOTTOM_SHEET),
    SelectActions<GenderType> {
    private val accountViewModel: AccountViewModel by viewModel()
    /**
     * This flag is read live through usesContainer, so its value at the moment the base class
     * queries usesContainer is what counts.
     */
    var dismissable: Boolean = false

    override val usesContainer: Boolean get() = dismissable

    override fun onItemSelected(item: SelectionData.SelectionItem<GenderType>) {
        // An item whose type is null is ignored, and the overlay then stays open.
        item.type?.let { type ->
            accountViewModel.changeGender(type.isSelected(), type)
            navigator.pop()
        }
    }

    /**
     * Clearing closes the overlay without changing anything in the view model.
     */
    override fun onClear() {
        navigator.pop()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentGenderSelectBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The options are fixed to WOMAN followed by MAN. Any other GenderType values are never
        // offered.
        binding.composeView.setContent {
            SelectionView(
                data = SelectionData(
                    items = listOf(
                        GenderType.WOMAN,
                        GenderType.MAN
                    ).map { it.toSelectionItem },
                    title = localizedString(id = R.string.account_me_gender_section_title),
                    desc = localizedString(id = R.string.account_me_my_shop_footer)
                ),
                actions = this@GenderSelectFragment
            )
        }
    }

}

/**
 * Every type other than WOMAN falls into else and gets the man tab title.
 */
private val GenderType.tabTitle
    get() = when (this) {
        GenderType.WOMAN -> R.string.pandakit_tab_title_woman
        else -> R.string.pandakit_tab_title_man
    }

/**
 * As with tabTitle, every type other than WOMAN gets the men content description.
 */
private val GenderType.contentDescription
    get() = when (this) {
        GenderType.WOMAN -> AccountContentDescription.RB_SELECT_WOMEN.value
        else -> AccountContentDescription.RB_SELECT_MEN.value
    }

/**
 * The item is rebuilt on each access, so its selected flag reflects isSelected at that moment. The
 * arguments are passed by position: title, selected flag, value and content description.
 */
internal val GenderType.toSelectionItem: SelectionData.SelectionItem<GenderType>
    get() = SelectionData.SelectionItem(localizedString(this.tabTitle), this.isSelected(), this, contentDescription)
