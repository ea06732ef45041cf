/*
 * Shows task images in a carousel that cycles. The adapter registers one provider, which inflates
 * the image layout and claims only TaskImage items. Its holders load each image URL with a
 * cross-fade and set an automation content description. Items are diffed by image URL for identity
 * and by equality for content.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.viewpager.CarouselPagerAdapter
import com.raldeno.loyaltyslice.automation.GamificationContentDescription
import com.raldeno.loyaltyslice.databinding.ViewTaskCenterDetailImageBinding

private val diffCallback = object : DiffUtil.ItemCallback<TaskImage>() {
    // Identity is the URL alone, so a TaskImage whose other fields change is rebound in place
    // rather than replaced.
    override fun areItemsTheSame(oldItem: TaskImage, newItem: TaskImage) = oldItem.imageURL == newItem.imageURL

    override fun areContentsTheSame(oldItem: TaskImage, newItem: TaskImage) = oldItem == newItem
}

internal class TaskCenterDetailAdapter :
    CarouselPagerAdapter<TaskImage>(diffCallback, cycleAble = true) {

    init {
        // The provider is registered at construction, so it is in place before any page is
        // created.
        registerViewHolderProvider(ImageViewProvider())
    }

    class ImageViewHolder(binding: ViewTaskCenterDetailImageBinding) :
        BaseViewHolder<TaskImage>(binding.root) {
        override fun bindItem(view: View, item: TaskImage?, position: Int) {
            super.bindItem(view, item, position)
            // Loading happens only when the root is an ImageView and the item is non-null;
            // otherwise the page keeps whatever it showed from an earlier bind.
            if (view is ImageView) {
                item?.run {
                    view.load(this.imageURL) {
                        transition(DrawableTransitionOptions.withCrossFade())
                    }
                    view.setContentDesc(GamificationContentDescription.IV_REWARD_IMAGE.value)
                }
            }
        }
    }

    class ImageViewProvider : ViewHolderProvider<TaskImage> {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<TaskImage> {
            val binding = ViewTaskCenterDetailImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ImageViewHolder(binding)
        }

        /**
         * Claims any TaskImage, including subclasses; other item types are left to other
         * providers.
         */
        override fun isItemBoundToView(item: Any?): Boolean = item is TaskImage
    }
}
