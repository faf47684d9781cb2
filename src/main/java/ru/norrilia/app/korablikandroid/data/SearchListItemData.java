package ru.norrilia.app.korablikandroid.data;

/**
 * One row of a searchable list dialog. The id maps a chosen text back to its item; 0 means the
 * row stands for no item.
 */
public class SearchListItemData {

    private int id;
    private String value;

    public SearchListItemData(int id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Leaves id at 0, so the row maps back to no item.
     */
    public SearchListItemData(String value) {
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
