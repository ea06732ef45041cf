/*
 * Shows an order's return reference by rendering each given PDF path into page bitmaps through the
 * view model and stacking them as ImageViews in a container. onCreateView copies the order id and
 * path array from the fragment arguments into lateinit fields. onViewCreated, which runs after it,
 * reads those fields to set the title and build the images. The bottom navigation is hidden here.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.orderslice.databinding.FragmentOrderReturnReferenceBinding
import com.raldeno.orderslice.viewmodels.OrderReturnReferenceViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@StabilityInferred(parameters = 8)
class OrderReturnReferenceFragment : BaseFragment<FragmentOrderReturnReferenceBinding>() {
    private lateinit var orderId: String
    private lateinit var paths: Array<String>

    private val viewModel: OrderReturnReferenceViewModel by viewModel()

    override fun isBottomNavVisible(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOrderReturnReferenceBinding.inflate(inflater, container, false)
        val arguments = arguments
        // With no arguments the fields stay uninitialized, and the first read in onViewCreated
        // throws UninitializedPropertyAccessException. fromBundle itself throws if either key is
        // missing.
        val args = arguments?.let { OrderReturnReferenceFragmentArgs.fromBundle(it) }
        if (args != null) {
            orderId = args.orderId
            paths = args.filePaths
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(orderId)
        binding.containerLayout.removeAllViews()

        // Images appear in path order, then in bitmap order within each file. A null result from
        // the view model skips that file and adds no image for it.
        paths.forEach { filePath ->
            viewModel.renderPdfToBitmaps(filePath)?.let { list ->
                list.forEach { bitmap ->
                    val imageView = ImageView(requireContext())
                    imageView.setImageBitmap(bitmap)
                    binding.containerLayout.addView(imageView)
                }
            }
        }
    }
}
