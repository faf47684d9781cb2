package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A child of the user (get_user_children). The keys are the ones add_user_child and
 * update_user_child_info send back (child_id, child_name, gender, birthdate). Passed to the edit
 * screen as an extra, so Serializable.
 */
public class Child implements Serializable {

    /**
     * A missing child_id leaves 0.
     */
    @SerializedName("child_id")
    private int id;

    @SerializedName("child_name")
    private String name;

    @SerializedName("gender")
    private String gender;

    /**
     * Read as "dd.MM.yyyy" by the child list.
     */
    @SerializedName("birthdate")
    private String birthday;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * The setters change only this instance; nothing is sent from here.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Must keep the "dd.MM.yyyy" form the list reads, since the setter does not check it.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
