/*
 * Builds the pages of the guide carousel. The adapter registers a single provider, the provider
 * inflates one holder per page, and each holder fills a step's title and text from a
 * NonAccessGuideItem. Register clicks go to the NonAccessActions that was passed into the adapter,
 * and every holder shares that same instance.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.viewpager.CarouselPagerAdapter
import com.raldeno.appservice.common.accountRepo
import com.raldeno.loyaltyslice.databinding.ItemNonAccessGuideBinding

class NonAccessGuideAdapter(actions: NonAccessActions) :
    CarouselPagerAdapter<NonAccessGuideItem>(NonAccessGuideDiff(), false) {

    init {
        registerViewHolderProvider(NonAccessGuideProvider(actions))
    }

    class NonAccessGuideProvider(val actions: NonAccessActions) :
        ViewHolderProvider<NonAccessGuideItem> {

        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<NonAccessGuideItem> {
            // The layout is inflated without attaching it to the parent, because the holder's root
            // is attached by its container and not during inflation.
            return NonAccessGuideHolder(
                ItemNonAccessGuideBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                actions
            )
        }

        /**
         * Only NonAccessGuideItem values are matched to this provider.
         */
        override fun isItemBoundToView(item: Any?): Boolean {
            return item is NonAccessGuideItem
        }

        class NonAccessGuideHolder(
            val binding: ItemNonAccessGuideBinding,
            val actions: NonAccessActions
        ) : BaseViewHolder<NonAccessGuideItem>(binding.root) {

            override fun bindItem(view: View, item: NonAccessGuideItem?, position: Int) {
                // A null item leaves the views unchanged, including any register button state left
                // from an earlier bind.
                item?.run {
                    binding.tvStepTitle.text = stepTitle
                    binding.tvStepInfo.text = stepInfo

                    // The user is read on each bind, so a change of user only shows once a page is
                    // bound again.
                    val loginStatus = accountRepo.user
                    // The register entry is only offered to users without a username, on the first page
                    val showRegister = loginStatus != null && loginStatus.username.isNullOrBlank()

                    // For example, a logged-in user with a blank username sees the button on page
                    // 0 only, and a null user never sees it.
                    if (showRegister && position == 0) {
                        binding.ivRegister.isVisible = true
                        binding.btnRegister.isVisible = true
                        binding.btnRegister.setOnClickListener {
                            actions.onRegisterClick()
                        }
                    } else {
                        // The button is hidden explicitly because holders are reused, and a holder
                        // that showed it for page 0 may be rebound to another page.
                        binding.ivRegister.isVisible = false
                        binding.btnRegister.isVisible = false
                    }
                }
            }
        }
    }
}
