package com.raldeno.appkit.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.view.updateLayoutParams
import com.raldeno.appkit.R
import com.raldeno.appkit.databinding.ViewRefreshableHeaderBinding
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen

/**
 * A common class that will adapt according to the [LoaderType] expected.
 */

class LoaderView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * The type of loading spinner to be loaded.
     */
    enum class LoaderType {
        /** Displays the View with the refreshing loader icon. **/
        HEADER,

        /** Displays the View for a full-screen loader. **/
        PAGE
    }

    /**
     * Expected [LoaderType] to be displayed.
     */
    var type: LoaderType = LoaderType.HEADER
        set(value) {
            // The property initializer bypasses this setter, so these sizes only take effect when
            // type is assigned after construction.
            when (value) {
                LoaderType.HEADER -> {
                    binding.ivLogo.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = R.dimen.icon_size_xxs.dimen()
                        width = R.dimen.icon_size_xxs.dimen()
                    }

                    binding.composeView.updateLayoutParams<ViewGroup.LayoutParams> {
                        width = R.dimen.refresh_view_size.dimen()
                        height = R.dimen.refresh_view_size.dimen()
                    }
                }

                LoaderType.PAGE -> {
                    binding.ivLogo.updateLayoutParams<ViewGroup.LayoutParams> {
                        width = R.dimen.icon_size_xs.dimen()
                        height = R.dimen.icon_size_xs.dimen()
                    }
                    binding.composeView.updateLayoutParams<ViewGroup.LayoutParams> {
                        width = R.dimen.loader_view_size.dimen()
                        height = R.dimen.loader_view_size.dimen()
                    }
                }
            }
            // updateView reads this field for the stroke width, so call updateView again after
            // changing type.
            field = value
        }

    /**
     * The inflated children are attached directly to this FrameLayout.
     */
    private val binding = ViewRefreshableHeaderBinding.inflate(
        LayoutInflater.from(context), this
    )

    /**
     * Change the View's state.
     * @param isDarkMode When `True` sets the View colors for a dark background
     * @param isLoading `True` will display the loader spinner, `False` will hide it
     */

    fun updateView(
        isDarkMode: Boolean = false,
        isLoading: Boolean = false
    ) {
        binding.ivLogo.setColorFilter(
            if (isDarkMode) {
                R.color.fill_background.colorInt()
            } else {
                R.color.fill1.colorInt()
            }
        )
        // Each call replaces the whole composition. With isLoading false the content is empty,
        // which removes any spinner shown before. type is read only when the content composes; it
        // is not observed.
        binding.composeView.setContent {
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.fillMaxSize(),
                    color = if (isDarkMode) fillBg
                    else fill1,
                    strokeWidth = if (type == LoaderType.HEADER) 1.dp else 1.5.dp
                )
            }
        }
    }
}
