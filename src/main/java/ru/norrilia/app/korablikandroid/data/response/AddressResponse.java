package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.norrilia.app.korablikandroid.data.Address;

/**
 * A saved address or an address suggestion: the one-line value with its source, and the structured
 * address. The keys are the ones the delivery request sends back (address_id, address_value,
 * address_source).
 */
public class AddressResponse implements Serializable {

    /**
     * An absent address_id reads as 0.
     */
    @SerializedName("address_id")
    private int id;

    @SerializedName("address_value")
    private String value;

    /**
     * Sent back together with the value; the pair records where the line came from.
     */
    @SerializedName("address_source")
    private String source;

    /**
     * Null when the key is absent; a suggestion without a house is not a final address.
     */
    @SerializedName("address")
    private Address address;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getSource() {
        return source;
    }

    public Address getAddress() {
        return address;
    }
}
