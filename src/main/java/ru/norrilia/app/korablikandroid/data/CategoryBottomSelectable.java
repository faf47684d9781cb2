/*
 * Mutable pair of two selectable items, left and right, each with an id, a display string and a
 * children count, filled through setters with no JSON mapping.
 */
package ru.norrilia.app.korablikandroid.data;

public class CategoryBottomSelectable {
    /**
     * The ids are ints but the children counts are Strings, so counts must be formatted as text
     * before they are set; an unset id reads as 0 and an unset string as null.
     */
    private int leftItemId;
    private String leftItemString;
    private String leftItemChildrenCount;
    private int rightItemId;
    private String rightItemString;
    private String rightItemChildrenCount;

    public String getLeftItemChildrenCount() {
        return leftItemChildrenCount;
    }

    public int getLeftItemId() {
        return leftItemId;
    }

    public String getLeftItemString() {
        return leftItemString;
    }

    public String getRightItemChildrenCount() {
        return rightItemChildrenCount;
    }

    public int getRightItemId() {
        return rightItemId;
    }

    public String getRightItemString() {
        return rightItemString;
    }

    public void setLeftItemChildrenCount(String leftItemChildrenCount) {
        this.leftItemChildrenCount = leftItemChildrenCount;
    }

    public void setLeftItemId(int leftItemId) {
        this.leftItemId = leftItemId;
    }

    public void setLeftItemString(String leftItemString) {
        this.leftItemString = leftItemString;
    }

    public void setRightItemChildrenCount(String rightItemChildrenCount) {
        this.rightItemChildrenCount = rightItemChildrenCount;
    }

    public void setRightItemId(int rightItemId) {
        this.rightItemId = rightItemId;
    }

    public void setRightItemString(String rightItemString) {
        this.rightItemString = rightItemString;
    }
}
