/*
 * Shows the favorite designers for one gender, taken from the fragment arguments in onCreateView
 * and defaulting to WOMAN. A page view model wraps the parent fragment's shared designer view
 * model and feeds its LiveData into the list adapter. Each result also decides whether the empty
 * view shows. Because the page view model reads genderType lazily, onCreateView must run before
 * anything touches the adapter or view model. The empty-state button opens a designer page URI
 * built from the gender.
 */
package com.raldeno.accountslice.fragments.favoritedesigner

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.accountslice.R
import com.raldeno.accountslice.adapters.FavoriteDesignerListAdapter
import com.raldeno.accountslice.databinding.FragmentFavoriteDesignerPageBinding
import com.raldeno.accountslice.models.PreferenceBrandUIModel
import com.raldeno.accountslice.viewmodels.FavoriteDesignerPageViewModel
import com.raldeno.accountslice.viewmodels.FavoriteDesignerViewModel
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.appkit.ui.utils.setVisibleOrGone
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.navigations.DesignerParameter
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * @see FavoriteDesignerPageViewModel
 */
class FavoriteDesignerPageFragment : BaseFragment<FragmentFavoriteDesignerPageBinding>() {

    /**
     * Resolved against the parent fragment, not this page, so the view model is scoped to the
     * parent rather than to each page.
     */
    private val favoriteDesignerVM by lazy {
        requireParentFragment().getViewModel<FavoriteDesignerViewModel>()
    }

    /**
     * genderType is read once, on first access, so touching this before onCreateView would bake in
     * the WOMAN default.
     */
    private val pageViewModel: FavoriteDesignerPageViewModel by lazy {
        FavoriteDesignerPageViewModel(genderType, favoriteDesignerVM)
    }

    private val favoriteDesignerAdapter by lazy {
        FavoriteDesignerListAdapter(pageViewModel)
    }

    var fullScreen = false

    private var genderType: GenderType = GenderType.WOMAN

    private var recyclerView: RecyclerView? = null

    private fun observeResults() {
        // The empty view shows when the result is null or holds no PreferenceBrandUIModel. A list
        // holding only other item types still counts as empty.
        pageViewModel.getPageData().observe(viewLifecycleOwner) { result ->
            binding.viewEmpty.setVisibleOrGone(result?.filterIsInstance<PreferenceBrandUIModel>().isNullOrEmpty())
            favoriteDesignerAdapter.submitList(result)
        }
    }

    /**
     * The toolbar shows only when a caller sets fullScreen to true; it is false by default.
     */
    override fun isToolbarVisible(): Boolean {
        return fullScreen
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val gender = arguments?.getString(KEY_GENDER)
        // A missing argument, or a null from parse, falls back to WOMAN.
        genderType = gender?.let { GenderType.parse(it) } ?: GenderType.WOMAN

        val view = FragmentFavoriteDesignerPageBinding.inflate(inflater, container, false)
        binding = view
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            btnConfirm.setContentDesc(PandaKitContentDescription.BTN_EMPTY_VIEW.value)
            btnConfirm.setOnClickListener {
                val parameter = DesignerParameter(genderType, true)
                // The parameter is serialized to JSON and put in place of the "{params}"
                // placeholder in the localized URI template.
                val json = moshi.adapter(DesignerParameter::class.java).toJson(parameter)
                val uri = Uri.parse(localizedString(R.string.page_designer_az).replace("{params}", json))
                    ?: Uri.parse(localizedString(R.string.page_designer_az)).buildUpon().clearQuery().build()
                Navigator.openUri(uri)
            }
            recyclerView = rvDesigner
            rvDesigner.adapter = favoriteDesignerAdapter
            // Only the adapter position reaches the view model, which resolves the clicked item
            // itself.
            rvDesigner.onItemClick { _, position, _ ->
                pageViewModel.onFavoriteItemClick(position)
            }
        }
        observeResults()
    }

    companion object {
        private const val KEY_GENDER = "genderType"

        fun newInstance(genderType: GenderType) =
            FavoriteDesignerPageFragment().apply {
                // This literal must match KEY_GENDER, and parse must accept the output of
                // toString, or the page silently shows WOMAN.
                arguments = bundleOf("genderType" to genderType.toString())
            }
    }

}
