/*
 * Mutable holder for one attribute filter entry with an attribute name, a selected id, a value and
 * an item title; it has no JSON annotations, so code builds it and fills it through its setters.
 */
package ru.norrilia.app.korablikandroid.data;

public class AttributeFilter {
    /**
     * Starts false and changes only through setAddElement, so every new instance is a plain entry
     * until it is marked.
     */
    private boolean isAddElement = false;

    private String attributeName, selectedId, value, attributeItemTitle;

    public String getAttributeItemTitle() {
        return attributeItemTitle;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public String getValue() {
        return value;
    }

    public boolean isAddElement() {
        return isAddElement;
    }

    public void setAddElement(boolean addElement) {
        isAddElement = addElement;
    }

    public void setAttributeItemTitle(String attributeItemTitle) {
        this.attributeItemTitle = attributeItemTitle;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
