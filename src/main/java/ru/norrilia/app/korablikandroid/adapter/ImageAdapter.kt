/*
 * Shows review image previews, which ReviewAdapter places in a horizontal strip, and opens
 * PhotoViewerActivity when one is tapped. Binding sets padding by position and loads the preview
 * with Picasso. A tap collects every image's full URL and sends that list with the tapped index,
 * so the viewer can start at that image and page through the rest.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.activities.PhotoViewerActivity
import ru.norrilia.app.korablikandroid.data.Image
import ru.norrilia.app.korablikandroid.util.CommonUtils

class ImageAdapter(imageList: List<Image>?) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {
    private var images: List<Image>? = imageList

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val preview: ImageView = view.findViewById(R.id.view_item_review_image_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_review_image, parent, false)
        val viewHolder = ImageViewHolder(view)

        // The holder's position is read at tap time, so a recycled holder opens the image it
        // currently shows.
        viewHolder.preview.setOnClickListener { onPhotoClick(view, viewHolder) }
        return viewHolder
    }

    private fun onPhotoClick(view: View, holder: ImageViewHolder) {
        openPhotoViewer(view.context, holder.adapterPosition)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // The first item gets 16dp of left padding and every other item 10dp; only the last item
        // gets 16dp on the right. With three images, position 0 is 16/0, position 1 is 10/0 and
        // position 2 is 10/16. A single image gets 16 on both sides.
        val leftPadding: Int = if (holder.adapterPosition == 0)
            CommonUtils.dpToPx(holder.itemView.context, 16)
        else
            CommonUtils.dpToPx(holder.itemView.context, 10)
        val rightPadding: Int = if ((images!!.size > 0) && (holder.adapterPosition == (images!!.size - 1)))
            CommonUtils.dpToPx(holder.itemView.context, 16)
        else
            0
        holder.itemView.setPadding(leftPadding, 0, rightPadding, 0)

        // Images whose preview fails CommonUtils.isNotEmpty are hidden with GONE rather than
        // loaded.
        if (CommonUtils.isNotEmpty(images!![holder.adapterPosition].previewImage)) {
            Picasso.get().load(images!![holder.adapterPosition].previewImage)
                .fit().centerCrop().into(holder.preview)
            holder.preview.visibility = View.VISIBLE
        } else {
            holder.preview.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return images!!.size
    }

    private fun openPhotoViewer(context: Context, position: Int) {
        val list: ArrayList<String> =
            ArrayList<String>()
        // Full URLs are collected in list order, so the index passed below points at the same
        // image in the viewer's list.
        for (image: Image in images!!) {
            list.add(image.fullUrl)
        }
        val intent = Intent(context, PhotoViewerActivity::class.java)
        intent.putExtra("extra_key_title", "Отзыв")
        intent.putExtra("extra_key_photo_list", list)
        intent.putExtra("extra_key_photo_index", position)
        context.startActivity(intent)
    }
}
