/*
 * Shows the onboarding gender choice: two buttons for woman and man, plus Compose content built
 * from the same GenderSelectionViewModel. A tap passes the chosen GenderType to the view model,
 * then asks the hosting StartActivity to show opening media if needed.
 */
package com.raldeno.farfetchshop.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appservice.models.GenderType
import com.raldeno.farfetchshop.app.StartActivity
import com.raldeno.farfetchshop.automation.OnboardingContentDescription
import com.raldeno.farfetchshop.databinding.FragmentGenderSelectionBinding
import com.raldeno.farfetchshop.onboarding.compose.GenderSelectionView
import com.raldeno.farfetchshop.onboarding.viewmodel.GenderSelectionViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class GenderSelectionFragment : OnboardingBaseFragment<FragmentGenderSelectionBinding>() {

    private val genderViewModel: GenderSelectionViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = FragmentGenderSelectionBinding.inflate(inflater, container, false)
        // The binding is assigned before the base call, so it is already set whenever the base
        // onCreateView runs. The returned view comes from that base call, not from binding.root.
        this.binding = binding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            btnShopWoman.setContentDesc(OnboardingContentDescription.BTN_SHOP_WOMAN.lowerName)
            btnShopMan.setContentDesc(OnboardingContentDescription.BTN_SHOP_MAN.lowerName)
            // GenderSelectionView receives the same view model instance that selectGender updates.
            composeView.setContent { GenderSelectionView(genderViewModel) }

            btnShopWoman.setOnClickListener { selectGender(GenderType.WOMAN) }
            btnShopMan.setOnClickListener { selectGender(GenderType.MAN) }
        }
    }

    /**
     * The gender is always recorded first. The media step is skipped when the activity is null or
     * is not a StartActivity.
     */
    private fun selectGender(genderType: GenderType) {
        genderViewModel.onGenderSelected(genderType)
        (activity as? StartActivity)?.showOpeningMediaIfNeeded()
    }
}
