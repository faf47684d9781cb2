package ru.norrilia.app.korablikandroid.data;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one search suggestion: an id, a name, a preview picture, a list of category paths, and a
 * type code. The code is TYPE_PRODUCT or TYPE_CATALOG when a caller supplies it. The no-arg
 * constructor and the setters fill fields one by one, while the larger constructors set them
 * together.
 */
public class SearchSuggestion implements Serializable {

    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_CATALOG = 2;

    private int id;
    private String name;
    private String previewPicture;
    private List<CategoryPath> categoryPathList;

    /**
     * Starts at 0, which is neither TYPE_PRODUCT nor TYPE_CATALOG, until a constructor or setType
     * supplies a code.
     */
    private int type = 0;

    public SearchSuggestion() {}

    public List<CategoryPath> getCategoryPathList() {
        return categoryPathList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPreviewPicture() {
        return previewPicture;
    }

    public int getType() {
        return type;
    }

    public void setCategoryPathList(List<CategoryPath> categoryPathList) {
        this.categoryPathList = categoryPathList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewPicture(String previewPicture) {
        this.previewPicture = previewPicture;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SearchSuggestion(int id, String name, String previewPicture, int type) {
        this.id = id;
        this.name = name;
        this.previewPicture = previewPicture;
        this.type = type;
    }

    /**
     * Delegates the first four values to the four-argument constructor, then adds the category
     * paths; the shorter constructor leaves that list null.
     */
    public SearchSuggestion(int id, String name, String previewPicture, int type, List<CategoryPath> categoryPathList) {
        this(id, name, previewPicture, type);
        this.categoryPathList = categoryPathList;
    }
}
