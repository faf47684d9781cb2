/*
 * Gson-mapped, Serializable catalog node with id, name, child flag and count, picture, icon, type,
 * child catalogs, banners, a category path, and a local icon resource id. Children are Catalog
 * objects themselves, so a nested JSON tree becomes a Catalog tree through childrenList. The
 * no-argument constructor lets Gson run the field initializers, and the two-argument form builds a
 * node in code.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Catalog implements Serializable {
    @SerializedName("cat_id")
    private int id;
    @SerializedName("cat_name")
    private String name = "";
    @SerializedName("has_children")
    private boolean hasChildren;
    private String picture;
    private String icon = "";
    private CatalogType catalogType = CatalogType.normal;

    /**
     * childrenCount is read from products_count and is not derived from childrenList or
     * hasChildren.
     */
    @SerializedName("products_count")
    private int childrenCount = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public CatalogType getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(CatalogType catalogType) {
        this.catalogType = catalogType;
    }

    public int getChildrenCount() {
        return childrenCount;
    }

    public void setChildrenCount(int childrenCount) {
        this.childrenCount = childrenCount;
    }

    /**
     * Sets only the icon resource and the name; every other field keeps its initializer, such as
     * type normal and empty lists.
     */
    public Catalog(int iconResource, String name) {
        this.iconResource = iconResource;
        this.name = name;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    /**
     * iconResource has no annotation and is set in code through the constructor or its setter.
     */
    private int iconResource;

    public List<Catalog> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<Catalog> childrenList) {
        this.childrenList = childrenList;
    }

    @SerializedName("children")
    private List<Catalog> childrenList = new ArrayList<>();

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    @SerializedName("banners")
    private List<Banner> bannerList = new ArrayList<>();

    @SerializedName("path")
    private List<CategoryPath> categoryPathList = new ArrayList<>();

    public List<CategoryPath> getCategoryPathList() {
        return categoryPathList;
    }

    public void setCategoryPathList(List<CategoryPath> categoryPathList) {
        this.categoryPathList = categoryPathList;
    }

    public Catalog() {
    }
}
