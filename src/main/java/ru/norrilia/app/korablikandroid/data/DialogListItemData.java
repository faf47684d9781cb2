package ru.norrilia.app.korablikandroid.data;

/**
 * One text row of a list or radio dialog; the radio dialog keeps its choice in the selected flag.
 */
public class DialogListItemData {

    private String value;
    /**
     * Starts false; the constructor takes no flag, so callers mark the choice with setSelected.
     */
    private boolean selected;

    public DialogListItemData(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
