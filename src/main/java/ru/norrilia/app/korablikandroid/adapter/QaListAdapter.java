/*
 * Shows bonus-program questions as expandable rows. A flag stored on each item decides whether the
 * answer and an up chevron appear, or only the question and a down chevron. Tapping a row flips
 * the flag and rebinds that row. When the tapped row is the last one, the adapter also calls
 * refreshRvAndScrollToLast on its context, which must then be a MoreBonusQaActivity.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.activities.MoreBonusQaActivity;
import ru.norrilia.app.korablikandroid.data.QuestionAnswerBonusProgram;

public class QaListAdapter extends RecyclerView.Adapter<QaListAdapter.QaViewHolder> {

    private List<QuestionAnswerBonusProgram> items;
    /**
     * Used for inflating views and loading drawables. It is also cast to MoreBonusQaActivity when
     * the last row is tapped, so it has to be that activity.
     */
    private Context context;

    public QaListAdapter(Context context, List<QuestionAnswerBonusProgram> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull QaViewHolder holder, int position) {
        holder.questionText.setText(items.get(holder.getAdapterPosition()).getQuestion());
        // The answer text is set only when the item is open. When it is closed the view is hidden
        // instead, so stale text in a reused holder is never seen.
        if (items.get(holder.getAdapterPosition()).isOpen()) {
            holder.answerText.setText(items.get(holder.getAdapterPosition()).getAnswer());
        }
        holder.answerText.setVisibility(items.get(holder.getAdapterPosition()).isOpen() ? View.VISIBLE : View.GONE);
        holder.arrowIcon.setImageDrawable(items.get(holder.getAdapterPosition()).isOpen() ? ContextCompat.getDrawable(context, R.drawable.ic_chevron_up_dark) : ContextCompat.getDrawable(context, R.drawable.ic_chevron_down_dark));
    }

    @NonNull
    @Override
    public QaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_qa, parent, false);
        return new QaViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class QaViewHolder extends RecyclerView.ViewHolder {

        private final TextView questionText;
        private final TextView answerText;
        private final ConstraintLayout container;
        private final ImageView arrowIcon;

        public QaViewHolder(View view) {
            super(view);
            arrowIcon = view.findViewById(R.id.ivArrow);
            questionText = view.findViewById(R.id.tvQaText);
            answerText = view.findViewById(R.id.tvQaTextFull);
            container = view.findViewById(R.id.clQa);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag on the item itself, so the open state survives recycling, and
                    // notifyItemChanged rebinds only this row.
                    items.get(getAdapterPosition()).setOpen(!items.get(getAdapterPosition()).isOpen());
                    notifyItemChanged(getAdapterPosition());
                    // Only the last row triggers the activity callback; for example, with five
                    // questions only a tap on index 4 does. The cast throws if context is any
                    // other type.
                    if (getAdapterPosition() == items.size() - 1) {
                        ((MoreBonusQaActivity)context).refreshRvAndScrollToLast();
                    }
                }
            });

        }
    }
}
