/*
 * Shows a list of past search queries followed by one clear-history button row, and leaves what a
 * tap does to a subclass. The constructor appends a null entry to the caller's list.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all key off that null: a null entry
 * becomes the button row and every other entry becomes a text row. Tapping a text row hands its
 * displayed text to onItemSelected, and tapping the button calls onButtonClickListener.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.util.TextStyler;

/**
 * Адаптер для получения истории поисковых запросов
 */
public abstract class HistorySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so the null appended in the constructor also appears in the
     * list the caller passed in.
     */
    private List<String> historyList;

    final int VIEW_TYPE_ITEM = 0;
    final int VIEW_TYPE_BUTTON = 1; // кнопка для очистки истории

    /**
     * Конструктор
     *
     * @param historyList      список поисковых запросов
     */
    public HistorySearchAdapter(List<String> historyList) {
        this.historyList = historyList;
        // The button row is added only when there is at least one query, so an empty list yields
        // zero rows and no button. Example: ["cars", "dolls"] becomes ["cars", "dolls", null],
        // getItemCount returns 3, and position 2 is the button.
        if (historyList.size() > 0) {
            this.historyList.add(null); // добавляем элемент для кнопки
        }
    }

    /**
     * ViewHolder для истории поисковых запросов
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView arrowIcon;

        public HistoryViewHolder(View v) {
            super(v);
            this.textView = (TextView) v.findViewById(R.id.view_item_history_search_text);
            this.arrowIcon = (ImageView) v.findViewById(R.id.view_item_history_search_arrow_icon);

            TextStyler.setRegularFont(textView);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The query is read back from the TextView rather than from the list, so it is
                    // whatever onBindViewHolder last set on this recycled holder.
                    onItemSelected(textView.getText().toString());
                }
            });
        }
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        TextView buttonText;

        public ButtonViewHolder(View v) {
            super(v);
            this.buttonText = (TextView) v.findViewById(R.id.view_item_button_button_text);

            initTextButton(buttonText);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClickListener();
                }
            });
        }
    }

    /**
     * Настроить текстовую кнопку
     */
    private void initTextButton(TextView textButton) {
        textButton.setAllCaps(true);
        textButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textButton.setText(textButton.getContext().getString(R.string.clear_history));
        textButton.setTextColor(ContextCompat.getColor(textButton.getContext(), R.color.salmon));
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any null entry, not only the last one, is rendered as a button row.
        return historyList.get(position) == null ? VIEW_TYPE_BUTTON : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Button rows need no binding because initTextButton fixes their label, size and colour
        // once, when the holder is created.
        if (holder instanceof HistoryViewHolder) {
            ((HistoryViewHolder) holder).textView.setText(historyList.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any view type other than VIEW_TYPE_ITEM gets the button layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_history_search, parent, false);
            vh = new HistoryViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_button, parent, false);
            vh = new ButtonViewHolder(v);
        }
        return vh;
    }

    /**
     * Обработчик нажатия кнопки "Очистить историю"
     */
    public abstract void onButtonClickListener();

    /**
     * Обработчик выбора исторического поискового запроса
     */
    public abstract void onItemSelected(String searchQuery);
}
