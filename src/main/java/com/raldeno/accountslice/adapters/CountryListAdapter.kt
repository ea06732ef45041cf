/*
 * Binds country rows for a country list, each with a flag, a name and an optional section letter.
 * A single provider inflates ItemCountryBinding rows and wraps them in CountryViewHolder. The
 * mutable operationType is read at bind time and decides whether the dialing code is written. The
 * mutable actionListener is read only when a row is tapped, so replacing it takes effect even for
 * rows that are already bound.
 */
package com.raldeno.accountslice.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.ItemCountryBinding
import com.raldeno.accountslice.fragments.country.CountryListFragment
import com.raldeno.accountslice.models.CountryExtend
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.setTextOrInvisible
import com.raldeno.pandakit.utils.CountryFlagUtil

class CountryListAdapter(
    var actionListener: ActionListener? = null,
    var operationType: CountryListFragment.OperationType = CountryListFragment.OperationType.SELECT_COUNTY
) : BaseListAdapter<CountryExtend>(CountryDiffCallback()) {
    init {
        registerViewHolderProvider(CountryProvider())
    }

    interface ActionListener {
        fun onItemClick(countryExtend: CountryExtend, position: Int)
    }

    inner class CountryProvider : ViewHolderProvider<CountryExtend> {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<CountryExtend> {
            val binding =
                ItemCountryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CountryViewHolder(binding)
        }

        override fun isItemBoundToView(item: Any?): Boolean {
            return item is CountryExtend
        }
    }

    inner class CountryViewHolder(var binding: ItemCountryBinding) :
        BaseViewHolder<CountryExtend>(binding.root) {

        override fun bindItem(view: View, item: CountryExtend?, position: Int) {
            if (item != null) {
                // The tag is RV_COUNTRY's value, an underscore and the alpha-2 code; for code "FR"
                // it ends in "_FR".
                binding.tvCountryName.setContentDesc("${AccountContentDescription.RV_COUNTRY.value}_${item.country.alpha2Code}")
                // The name is nullable; a null name leaves the text null, and otherwise
                // surrounding whitespace is trimmed.
                binding.tvCountryName.text = item.country.name?.trim()
                // Outside CHANGE_COUNTY_PHONE_CODE the code view is not written here, so it keeps
                // its inflated or last bound state.
                if (operationType == CountryListFragment.OperationType.CHANGE_COUNTY_PHONE_CODE) {
                    binding.tvCountryCode.setTextOrInvisible(item.dialingCode)
                }
                // setCompoundDrawables uses the bounds already set on the drawable and places the
                // flag at the start of the name.
                binding.tvCountryName.setCompoundDrawables(
                    CountryFlagUtil.getFlagDrawable(item.country.id.toInt()),
                    null,
                    null,
                    null
                )
                // The listener captures this item and the position at bind time, and a null
                // listener makes the tap do nothing.
                binding.root.setOnClickListener {
                    actionListener?.onItemClick(item, position)
                }
                // GONE removes the letter's space entirely, while the letter text is still set
                // below even when hidden.
                binding.tvCountryLetter.visibility =
                    if (item.showLetter) View.VISIBLE else View.GONE
                binding.tvCountryLetter.text = item.sortedLetter
            }
        }
    }
}
