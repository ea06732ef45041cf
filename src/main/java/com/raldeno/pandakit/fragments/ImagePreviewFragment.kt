/*
 * Full-screen image pager that reads a JSON string from its navigation arguments and parses it
 * with Moshi into an ImagePreviewModel. Each image in the model is wrapped in a PhotoImage and
 * submitted to a PhotoAdapter, and the pager then jumps to the model's starting index. The toolbar
 * and bottom navigation are hidden, and edge-to-edge display is turned on in onCreate.
 */
package com.raldeno.pandakit.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.pandakit.adapters.PhotoAdapter
import com.raldeno.pandakit.adapters.PhotoImage
import com.raldeno.pandakit.databinding.FragmentImagePreviewBinding
import com.raldeno.pandakit.uimodel.ImagePreviewModel
import com.raldeno.pandakit.utils.edgeToEdgeDisplay

/**
 * Full-screen pager for browsing preview images.
 */
public class ImagePreviewFragment : BaseFragment<FragmentImagePreviewBinding>() {

    /**
     * Builds the args from the fragment's arguments on first access and keeps them for later
     * reads.
     */
    private val argsLazy: NavArgsLazy<ImagePreviewFragmentArgs> = navArgs()
    val args: ImagePreviewFragmentArgs get() = argsLazy.value

    /**
     * The JSON is parsed once, on first use; fromJson may return null, and malformed JSON makes
     * Moshi throw.
     */
    val previewModel: ImagePreviewModel? by lazy {
        val params = args.params
        moshi.adapter(ImagePreviewModel::class.java).fromJson(params)
    }

    override fun isToolbarVisible(): Boolean = false
    override fun isBottomNavVisible(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        edgeToEdgeDisplay()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentImagePreviewBinding.inflate(inflater, container, false)
        this.binding = binding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = binding.root

        val adapter = PhotoAdapter().apply {
            // If the model or its image list is null, a null list is submitted.
            val list: List<PhotoImage>? = previewModel?.images?.toList()?.map {
                PhotoImage(it)
            }
            submitItems(list)
        }
        pager.adapter = adapter
        // Jumps to the given index without animation, using 0 when no model was parsed; for
        // example, index 2 opens on the third image.
        pager.scrollTo(previewModel?.index ?: 0, false)
    }
}
