/*
 * Shows a list of cities, marking selected ones with a radio-button image, and reports a tapped
 * city through CityCallback. It works through LoadMoreAdapter: it overrides that class's
 * item-level create and bind hooks rather than the plain RecyclerView ones, and passes the
 * RecyclerView and OnLoadMoreListener straight to its constructor.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.data.City
import ru.norrilia.app.korablikandroid.favourite.CityCallback
import ru.norrilia.app.korablikandroid.view.OnLoadMoreListener

class CityAdapter(
    private var cities: List<City>?,
    view: RecyclerView?,
    listener: OnLoadMoreListener?,
    private var cityCallback: CityCallback?
): LoadMoreAdapter(
    view,
    listener
) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_city, parent, false)
        val viewHolder =
            CityViewHolder(view)

        // The listener is attached once per holder and reads the holder's adapter position only at
        // tap time, so a recycled holder reports whichever city it currently shows.
        viewHolder.root.setOnClickListener {
            handleCityClick(viewHolder)
        }

        return viewHolder
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?) {
        if (holder is CityViewHolder) {
            // Unselected rows hide the image with GONE, so a recycled holder never keeps an
            // earlier row's mark.
            if (cities!![holder.adapterPosition].isSelected) {
                holder.radioButton.visibility = View.VISIBLE
                holder.radioButton.setImageDrawable(ContextCompat.getDrawable(holder.radioButton.context, R.drawable.selected_radiobutton))
            } else {
                holder.radioButton.visibility = View.GONE
            }
            holder.nameText.text = cities!![holder.adapterPosition].name
        }
    }

    private fun handleCityClick(holder: CityViewHolder) {
        // If the city list is null, the callback receives null instead of a City.
        cityCallback?.onCityLoaded(cities?.get(holder.adapterPosition))
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows instead of throwing.
        return cities?.size ?: 0
    }

    class CityViewHolder(contentView: View): RecyclerView.ViewHolder(contentView) {
        val root = contentView

        val radioButton: ImageView = itemView.findViewById(R.id.view_item_city_radio_button_image)
        val nameText: TextView = itemView.findViewById(R.id.view_item_city_text)
    }
}
