/*
 * Builds a carousel of photos. The adapter registers one provider, which inflates a photo layout
 * and accepts any PhotoImage, and its holder loads the image url into the view. Two items count as
 * the same photo when their urls match.
 */
package com.raldeno.pandakit.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.viewpager.CarouselPagerAdapter
import com.raldeno.pandakit.databinding.ViewPhotoBinding
import uk.co.senab.photoview.PhotoView

private val diff = object : DiffUtil.ItemCallback<PhotoImage>() {
	override fun areItemsTheSame(oldItem: PhotoImage, newItem: PhotoImage) = oldItem.url == newItem.url
	override fun areContentsTheSame(oldItem: PhotoImage, newItem: PhotoImage) = oldItem == newItem
}

class PhotoAdapter : CarouselPagerAdapter<PhotoImage>(diff, true) {

	init {
		// Registered in init, so the provider exists before any view holder is requested.
		registerViewHolderProvider(PhotoViewProvider())
	}

	/**
	 * ViewHolder Provider
	 */
	class PhotoViewProvider : ViewHolderProvider<PhotoImage> {
		override fun createViewHolder(parent: ViewGroup): BaseViewHolder<PhotoImage> {
			return PhotoViewHolder(
				ViewPhotoBinding.inflate(
					LayoutInflater.from(parent.context),
					parent,
					false
				)
			)
		}

		// Whether this viewHolder is used for the data
		override fun isItemBoundToView(item: Any?): Boolean {
			return item is PhotoImage
		}

		/**
		 * ViewHolder class
		 */
		class PhotoViewHolder(binding: ViewPhotoBinding) :
			BaseViewHolder<PhotoImage>(binding.root) {

			override fun bindItem(view: View, item: PhotoImage?, position: Int) {
				// Loads only when the layout root is a PhotoView and an item exists; otherwise the
				// view is left as it was.
				if (view is PhotoView && item != null) {
					view.load(item.url)
				}
			}
		}
	}
}
