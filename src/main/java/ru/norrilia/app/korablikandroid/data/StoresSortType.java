/*
 * Lists store sort orders, each with a short label and a full label; fromString maps a full label
 * back to its constant.
 */
package ru.norrilia.app.korablikandroid.data;

public enum StoresSortType
{
    alphabet_a_z("По алфавиту", "По алфавиту (от А до Я)"),
    alphabet_z_a("По алфавиту", "По алфавиту (от Я до А)"),
    distance("По удаленности", "По удаленности"),
    available("По наличию", "По наличию");

    private final String shortValue;
    private final String value;

    StoresSortType(String shortValue, String value)
    {
        this.shortValue = shortValue;
        this.value = value;
    }

    /**
     * Matches on the full label because both alphabetical orders share the same short label. Null
     * or unknown text falls back to alphabet_a_z.
     */
    public static StoresSortType fromString(String value)
    {
        for (StoresSortType sortType : StoresSortType.values())
            if (sortType.value.equals(value))
                return sortType;

        return alphabet_a_z;
    }

    public boolean equalsName(String otherName)
    {
        // (otherName == null) check is not needed because value.equals(null) returns false
        return value.equals(otherName);
    }

    public String getShortValue()
    {
        return shortValue;
    }

    public String getValue()
    {
        return value;
    }
}
