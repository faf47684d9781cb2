/*
 * Holds a client's profile as parsed by Gson, with annotated fields tied to JSON keys and with
 * phone, email and address matched by their own names. Accessors only read and write fields,
 * except getFamilyStatus, which fills in a default object. Being Serializable, the class needs
 * Address and FamilyStatus to be serializable too.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable
{
    @SerializedName(value = "client_id")
    private int clientId;

    @SerializedName(value = "client_name")
    private String clientName;

    @SerializedName(value = "client_surname")
    private String clientSurname;

    @SerializedName(value = "client_patronymic")
    private String clientPatronymic;

    /**
     * Phone numbers are stored as longs, so leading zeros or a plus sign cannot be kept; 0 means
     * the key was absent or was set to 0.
     */
    @SerializedName(value = "additional_phone")
    private long additionalPhone;

    /**
     * The birthdate stays as the raw String from JSON; no date parsing happens here.
     */
    @SerializedName(value = "birthdate")
    private String birthday;

    @SerializedName(value = "family_status")
    private FamilyStatus familyStatus;

    @SerializedName(value = "gender")
    private String gender;

    private long phone;

    private String email;

    private Address address;

    public long getAdditionalPhone()
    {
        return additionalPhone;
    }

    public Address getAddress()
    {
        return address;
    }

    public String getBirthday()
    {
        return birthday;
    }

    public int getClientId()
    {
        return clientId;
    }

    public String getClientName()
    {
        return clientName;
    }

    public String getClientPatronymic()
    {
        return clientPatronymic;
    }

    public String getClientSurname()
    {
        return clientSurname;
    }

    public String getEmail()
    {
        return email;
    }

    /**
     * Never returns null. When no status was parsed, it creates one with status code "" and stores
     * it, so later calls return that same object and changes made to it persist on this user.
     */
    public FamilyStatus getFamilyStatus()
    {
        if (familyStatus == null)
        {
            familyStatus = new FamilyStatus();
            familyStatus.setStatusCode("");
        }
        return familyStatus;
    }

    public String getGender()
    {
        return gender;
    }

    public long getPhone()
    {
        return phone;
    }

    public void setAdditionalPhone(long additionalPhone)
    {
        this.additionalPhone = additionalPhone;
    }

    public void setAddress(Address address)
    {
        this.address = address;
    }

    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }

    public void setClientId(int clientId)
    {
        this.clientId = clientId;
    }

    public void setClientName(String clientName)
    {
        this.clientName = clientName;
    }

    public void setClientPatronymic(String clientPatronymic)
    {
        this.clientPatronymic = clientPatronymic;
    }

    public void setClientSurname(String clientSurname)
    {
        this.clientSurname = clientSurname;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setFamilyStatus(FamilyStatus familyStatus)
    {
        this.familyStatus = familyStatus;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public void setPhone(long phone)
    {
        this.phone = phone;
    }
}
