package ru.norrilia.app.korablikandroid.data;

import java.io.Serializable;

/**
 * One choice of a selectable filter list; the selected ones go back to the caller in an ArrayList
 * extra, so it must stay Serializable. Two items are taken as the same choice when their non-zero
 * ids or their names match.
 */
public class CategoryFilterSelectable implements Serializable {

    /**
     * Id and name are fixed by the constructor; only the selected flag changes afterwards.
     */
    private int id;
    private String name;
    private boolean selected;

    public CategoryFilterSelectable(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes this instance in place, so every list holding it sees the new state.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
