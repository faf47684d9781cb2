/*
 * Holds one record read from JSON by Gson, where each @SerializedName annotation ties a field to
 * the JSON key that fills it. Renaming a Java field is harmless, but changing an annotation value
 * changes which key is read. The class only stores values: every getter returns its field and
 * every setter overwrites it, with no checks or derived data. It implements Serializable, so every
 * field type, including the Link elements of the list, must also be serializable for an instance
 * to serialize.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Stock implements Serializable
{
    @SerializedName(value = "action_id")
    private int id;
    @SerializedName(value = "action_name")
    private String name;
    @SerializedName(value = "preview_text")
    private String previewText;
    @SerializedName(value = "detail_text")
    private String detailText;
    /**
     * The start and end values are kept as raw longs exactly as parsed; no unit or conversion is
     * applied here.
     */
    @SerializedName(value = "active_from")
    private long activeFrom;
    @SerializedName(value = "active_to")
    private long activeTo;
    @SerializedName(value = "preview_picture")
    private String previewPicture;
    @SerializedName(value = "detail_picture")
    private String detailPicture;
    /**
     * Filled from the JSON key products_block; if the key is absent, Gson leaves it false.
     */
    @SerializedName(value = "products_block")
    private boolean isHasProducts;
    @SerializedName(value = "action_url")
    private String url;
    /**
     * Null when the JSON has no links key, so callers should check before iterating.
     */
    @SerializedName(value = "links")
    private List<Link> linkList;

    public long getActiveFrom()
    {
        return activeFrom;
    }

    public long getActiveTo()
    {
        return activeTo;
    }

    public String getDetailPicture()
    {
        return detailPicture;
    }

    public String getDetailText()
    {
        return detailText;
    }

    public int getId()
    {
        return id;
    }

    public List<Link> getLinkList()
    {
        return linkList;
    }

    public String getName()
    {
        return name;
    }

    public String getPreviewPicture()
    {
        return previewPicture;
    }

    public String getPreviewText()
    {
        return previewText;
    }

    public String getUrl()
    {
        return url;
    }

    public boolean isHasProducts()
    {
        return isHasProducts;
    }

    public void setActiveFrom(long activeFrom)
    {
        this.activeFrom = activeFrom;
    }

    public void setActiveTo(long activeTo)
    {
        this.activeTo = activeTo;
    }

    public void setDetailPicture(String detailPicture)
    {
        this.detailPicture = detailPicture;
    }

    public void setDetailText(String detailText)
    {
        this.detailText = detailText;
    }

    public void setHasProducts(boolean hasProducts)
    {
        isHasProducts = hasProducts;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setLinkList(List<Link> linkList)
    {
        this.linkList = linkList;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPreviewPicture(String previewPicture)
    {
        this.previewPicture = previewPicture;
    }

    public void setPreviewText(String previewText)
    {
        this.previewText = previewText;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
