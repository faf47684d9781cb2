/*
 * Renders expandable question-and-answer cards whose open state is stored on each QuestionAnswer
 * item, so the state survives view recycling. A tap on a card flips that flag, asks RecyclerView
 * to rebind the row, and then hands the position to the hosting FaqActivity. Binding reads the
 * flag to show or hide the answer and to choose the arrow icon.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.activities.FaqActivity
import ru.norrilia.app.korablikandroid.data.QuestionAnswer

class FaqAdapter (
    context: Context?,
    questionAnswerBonusProgramList: List<QuestionAnswer?>?
) : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {

    private var items: List<QuestionAnswer?>? = questionAnswerBonusProgramList
    private var context: Context? = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        // Inflates with the context given to the constructor, not the parent's.
        val imageList = LayoutInflater.from(context).inflate(R.layout.card_qa, parent, false)
        val viewHolder = FaqViewHolder(imageList)

        viewHolder.container.setOnClickListener {
            val item = items?.get(viewHolder.adapterPosition)

            // The flag is flipped before notifyItemChanged so the rebind sees the new state: a
            // closed card becomes open, and its answer appears when the row is bound again.
            item?.isOpen = !items?.get(viewHolder.adapterPosition)?.isOpen!!
            notifyItemChanged(viewHolder.adapterPosition)
            (context as FaqActivity).refreshRvAndScrollToLast(viewHolder.adapterPosition)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        // A null entry gets no binding at all.
        if (items!![holder.adapterPosition] == null)
            return

        holder.title.text = items!![holder.adapterPosition]!!.titleString

        // The answer text is written only for open cards. Closed cards hide the view below, so any
        // old text in it is not visible.
        if (items!![holder.adapterPosition]!!.isOpen)
            holder.fullText.text = items!![holder.adapterPosition]!!.descriptionString

        holder.fullText.visibility = when (items!![holder.adapterPosition]!!.isOpen) {
            true -> View.VISIBLE
            false -> View.GONE
        }

        // The arrow points up on open cards and down on closed ones.
        holder.arrow.setImageDrawable(if (items!![holder.adapterPosition]!!.isOpen) {
            ContextCompat.getDrawable(context!!, R.drawable.ic_arrow_up)
        } else {
            ContextCompat.getDrawable(context!!, R.drawable.ic_arrow_down)
        })
    }

    override fun getItemCount() = items!!.size

    class FaqViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val arrow: ImageView = itemView.findViewById(R.id.ivArrow) as ImageView
        val title: TextView = itemView.findViewById(R.id.tvQaText) as TextView
        val fullText: TextView = itemView.findViewById(R.id.tvQaTextFull) as TextView
        val container: ConstraintLayout = itemView.findViewById(R.id.clQa) as ConstraintLayout
    }

}
