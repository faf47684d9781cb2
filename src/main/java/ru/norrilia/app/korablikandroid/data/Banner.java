package ru.norrilia.app.korablikandroid.data;

import com.google.gson.w.c_2;

/**
 * Gson model of one banner; the annotation strings must match the server keys exactly.
 */
public class Banner {
    @c_2("banner_id")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @c_2("banner_name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @c_2("banner_url")
    private String bannerUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    @c_2("banner_image")
    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * Stays 0 when the key is absent, so 0 cannot tell a missing group from a group with id 0.
     */
    @c_2("group_id")
    private int groupId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @c_2("group_type")
    private String groupType;

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
