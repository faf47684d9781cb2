/*
 * Gson-mapped, Serializable banner record: id, name, target URL, image and group are read from the
 * JSON keys named in the annotations, and each is exposed through a getter and setter with no
 * validation.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

public class Banner implements java.io.Serializable {
    @SerializedName("banner_id")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @SerializedName("banner_name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @SerializedName("banner_url")
    private String bannerUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * The field named file holds the banner_image value as a string exactly as the JSON sent it;
     * it is not a file handle.
     */
    @SerializedName("banner_image")
    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * groupId and groupType are read from separate keys and are never checked against each other
     * here.
     */
    @SerializedName("group_id")
    private int groupId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @SerializedName("group_type")
    private String groupType;

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
