/*
 * Bottom-sheet overlay that renders a DrawerView from a title, an image URL, content text and a
 * call-to-action label. build() stores these four strings in the arguments bundle, and onCreate
 * copies them back into the fields. Values set on the fields before onCreate are therefore
 * replaced whenever arguments exist. The primaryAction and dismissListener callbacks are not in
 * the bundle and must be set on the instance. Both the close button and the CTA button end in
 * dismiss(), and any dismissal that reaches onDismiss invokes dismissListener.
 */
package com.raldeno.pandakit.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.pandakit.databinding.FragmentDrawerBinding
import com.raldeno.pandakit.ui.compose.DrawerView

/**
 * Present a dialog populated with the contents of [DrawerView].
 */
public class DrawerFragment : OverlayFragment<FragmentDrawerBinding>(OverlayType.BOTTOM_SHEET) {

    var title: String? = null
    var image: String? = null
    var content: String? = null
    var ctaLabel: String? = null
    var primaryAction: (() -> Unit)? = null
    var dismissListener: (() -> Unit)? = null
    /**
     * Reported through usesContainer.
     */
    var expanded: Boolean = false

    override val usesContainer: Boolean
        get() = expanded

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getString returns null for a key that was stored as null by build(), so a field set
        // directly beforehand is cleared in that case.
        arguments?.let {
            title = it.getString(TITLE)
            image = it.getString(IMAGE)
            content = it.getString(CONTENT)
            ctaLabel = it.getString(CTA_LABEL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentDrawerBinding.inflate(inflater, container, false)
        // The binding is stored in the inherited field before delegating, so that onViewCreated
        // can later read binding.rootView.
        this.binding = binding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rootView.setContent {
            // A missing title becomes an empty string, while the other values stay nullable. The
            // CTA runs primaryAction before dismissing.
            DrawerView(
                title = title ?: "",
                imageUrl = image,
                content = content,
                ctaText = ctaLabel,
                closeCallback = {
                    dismiss()
                },
                ctaCallback = {
                    primaryAction?.invoke()
                    dismiss()
                }
            )
        }
    }

    public fun showDrawer() {
        // If Navigator has no fragment manager, the drawer is silently not shown. The tag used is
        // the simple class name.
        Navigator.getFragmentManager()?.let { manager ->
            show(
                manager,
                DrawerFragment::class.java.simpleName
            )
        }
    }

    public companion object {

        public const val TITLE: String = "title"
        public const val IMAGE: String = "image"
        public const val CONTENT: String = "content"
        public const val CTA_LABEL: String = "cta_label"

        /**
         * Every parameter is optional; bundleOf stores null values under their keys, and onCreate
         * reads them back as nulls.
         */
        public fun build(
            title: String? = null,
            image: String? = null,
            content: String? = null,
            ctaLabel: String? = null
        ): DrawerFragment {
            return DrawerFragment().apply {
                arguments = bundleOf(
                    TITLE to title,
                    IMAGE to image,
                    CONTENT to content,
                    CTA_LABEL to ctaLabel
                )
            }
        }
    }
}
