/*
 * Holds one profile menu entry: an icon value, a title, and the click listener to run. The
 * constructor sets all three, and the setters can replace any of them later. The class is not
 * Serializable and has no Gson annotations, unlike its neighbours here.
 */
package ru.norrilia.app.korablikandroid.data;

import android.view.View;

public class ProfileCategory {
    private int categoryIcon;
    private String categoryTitle;
    private View.OnClickListener onClickListener;


    /**
     * Stores the listener reference as given; null is accepted and then returned unchanged by
     * getOnClickListener.
     */
    public ProfileCategory(int categoryIcon, String categoryTitle, View.OnClickListener onClickListener) {
        this.categoryIcon = categoryIcon;
        this.categoryTitle = categoryTitle;
        this.onClickListener = onClickListener;
    }

    public int getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setCategoryIcon(int categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
