/*
 * Carries a group id and a group type parsed by Gson from group_id and group_type; the type stays
 * raw text and is not converted to any enum here.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UrlInfo implements Serializable
{
    @SerializedName(value = "group_id")
    private int groupId;
    @SerializedName(value = "group_type")
    private String groupTypeString;

    public int getGroupId()
    {
        return groupId;
    }

    public String getGroupTypeString()
    {
        return groupTypeString;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public void setGroupTypeString(String groupTypeString)
    {
        this.groupTypeString = groupTypeString;
    }
}
