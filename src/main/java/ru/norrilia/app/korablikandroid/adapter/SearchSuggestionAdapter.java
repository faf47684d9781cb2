/*
 * Shows search suggestions as category or product rows, followed by a trailing show-all button row
 * whose action a subclass supplies. The constructor appends a null entry to the caller's list, and
 * each row's view type depends on whether its entry is null. Tapping a category opens the product
 * list and tapping a product opens the product page; both start a new activity and finish the
 * current one. A suggestion row shows its name, prefixed with one category name when a path is
 * known, and an image loaded with Picasso when a preview address is present.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.activities.EndlessProductListActivity;
import ru.norrilia.app.korablikandroid.activities.ProductActivity;
import ru.norrilia.app.korablikandroid.data.CategoryPath;
import ru.norrilia.app.korablikandroid.data.GroupType;
import ru.norrilia.app.korablikandroid.data.SearchSuggestion;
import ru.norrilia.app.korablikandroid.data.SourceType;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;

/**
 * Адаптер для получения подсказок поиска
 */
public abstract class SearchSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start the target screens and is finished after a suggestion is chosen.
     */
    private Activity activity;
    /**
     * Held by reference, so the null appended in the constructor also appears in the list the
     * caller passed in.
     */
    private List<SearchSuggestion> searchSuggestionList;

    final int VIEW_TYPE_ITEM = 0;
    final int VIEW_TYPE_BUTTON = 1; // кнопка "Показать все"

    /**
     * Конструктор
     *
     * @param activity                   экземпляр активности
     * @param searchSuggestionList       массив подсказок
     */
    public SearchSuggestionAdapter(Activity activity, List<SearchSuggestion> searchSuggestionList) {
        this.activity = activity;

        this.searchSuggestionList = searchSuggestionList;
        // Only a non-empty list gets the button, so no suggestions means zero rows. Example: three
        // suggestions become four rows, with the button at position 3.
        if (searchSuggestionList.size() > 0) {
            this.searchSuggestionList.add(null); // добавляем элемент для кнопки
        }
    }

    /**
     * ViewHolder для тайла
     */
    public class SuggestionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;
        ImageView arrowIcon;

        public SuggestionViewHolder(View v) {
            super(v);

            this.icon = (ImageView) v.findViewById(R.id.view_item_search_suggestion_icon);
            this.nameText = (TextView) v.findViewById(R.id.view_item_search_suggestion_name_text);
            this.arrowIcon = (ImageView) v.findViewById(R.id.view_item_search_suggestion_arrow_icon);

            TextStyler.setRegularFont(nameText);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // выбор подсказки
                    if (searchSuggestionList.get(getAdapterPosition()).getType() == SearchSuggestion.TYPE_CATALOG) { // категория
                        goToEndlessProductListActivity(searchSuggestionList.get(getAdapterPosition())); // переходим на страницу списка товаров
                    } else if (searchSuggestionList.get(getAdapterPosition()).getType() == SearchSuggestion.TYPE_PRODUCT) { // товар
                        // The last argument is always 0 from this call.
                        goToProductActivity(searchSuggestionList.get(getAdapterPosition()).getId(), searchSuggestionList.get(getAdapterPosition()).getName(), 0); // переходим на страницу ProductActivity
                    }
                }
            });
        }
    }

    /**
     * Переход на страницу EndlessProductListActivity с закрытием текущей активности
     */
    private void goToEndlessProductListActivity(SearchSuggestion searchSuggestion) {
        Intent intent = new Intent(activity, EndlessProductListActivity.class);

        // передаем название, id и тип группы и тип источника
        intent.putExtra("key_title", searchSuggestion.getName());
        // The source type enum is passed as a Serializable extra, while the group type is passed
        // as its name string.
        intent.putExtra("key_product_group_id", searchSuggestion.getId());
        intent.putExtra("key_product_group_type", GroupType.cats_type.name());
        intent.putExtra("key_product_source_type", SourceType.search_type);

        // доступность выбора категорий
        intent.putExtra("key_is_category_chooser_available", true);

        activity.startActivity(intent);
        // Finishing removes the search screen from the back stack, so pressing Back on the new
        // screen skips it.
        activity.finish();
    }

    /**
     * Перейти на страницу товара.
     *
     * @param id    id товара
     * @param title имя товара
     * @param storage_id значение, передаваемое по ключу "city_id"
     */
    private void goToProductActivity(int id, String title, int storage_id) {
        Intent intent = new Intent(activity, ProductActivity.class);

        intent.putExtra("key_title", title);
        intent.putExtra("city_id", storage_id);
        // The numeric id is converted to a string before being put under "key_id".
        CommonUtils.putExtraIfNotEmpty(intent, "key_id", "" + id);

        activity.startActivity(intent);
        // As with the category route, the search screen is closed once the product page starts.
        activity.finish();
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
        textButton.setText(textButton.getContext().getString(R.string.show_all));
        textButton.setTextColor(ContextCompat.getColor(textButton.getContext(), R.color.cerulean));
    }

    @Override
    public int getItemCount() {
        return searchSuggestionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any null entry is shown as the button row.
        return searchSuggestionList.get(position) == null ? VIEW_TYPE_BUTTON : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Button rows are not bound here because initTextButton sets their label once.
        if (holder instanceof SuggestionViewHolder) {
            // расположение текста в зависимости от вложенности в категориях/подкатегориях
            List<CategoryPath> categoryPathList = searchSuggestionList.get(position).getCategoryPathList();
            // Shows at most one category name: the only entry when the path has one element,
            // otherwise the second-to-last. Example: path [Toys, Cars, Models] with name "Truck"
            // gives "Cars -> Truck", and path [Toys] gives "Toys -> Truck". A null or empty path
            // shows the name alone.
            if (categoryPathList != null && categoryPathList.size() > 0) {
                String searchSuggestionPath;
                if (categoryPathList.size() == 1) {
                    searchSuggestionPath = categoryPathList.get(0).getName() + " -> ";
                } else {
                    searchSuggestionPath = categoryPathList.get(categoryPathList.size() - 2).getName() + " -> ";
                }
                searchSuggestionPath = searchSuggestionPath + searchSuggestionList.get(position).getName();
                ((SuggestionViewHolder) holder).nameText.setText(searchSuggestionPath);
            } else {
                ((SuggestionViewHolder) holder).nameText.setText(searchSuggestionList.get(position).getName());
            }

            // Visibility is set in both branches so a recycled row does not keep an icon from an
            // earlier suggestion.
            if (CommonUtils.isNotEmpty(searchSuggestionList.get(position).getPreviewPicture())) { // если есть картинка у продукта
                ((SuggestionViewHolder) holder).icon.setVisibility(View.VISIBLE);
                // fit() with centerInside() scales the image to the ImageView's bounds without
                // cropping, and the placeholder shows until the image loads.
                Picasso.get()
                        .load(searchSuggestionList.get(position).getPreviewPicture())
                        .fit().centerInside()
                        .placeholder(R.drawable.no_image_placeholder)
                        .into(((SuggestionViewHolder) holder).icon);
            } else {
                ((SuggestionViewHolder) holder).icon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any other view type gets the shared button layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_search_suggestion, parent, false);
            vh = new SuggestionViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_button, parent, false);
            vh = new ButtonViewHolder(v);
        }
        return vh;
    }

    /**
     * Обработчик нажатия кнопки "Показать все"
     */
    public abstract void onButtonClickListener();
}
