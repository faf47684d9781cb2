/*
 * Sort orders for a list of pickup points, each with a short label and a full label. Both alphabet
 * orders share the short label, so only the full label tells them apart.
 */
package ru.norrilia.app.korablikandroid.data;

public enum PvzSortType {
    alphabet_a_z("По алфавиту", "По алфавиту (от А до Я)"),
    alphabet_z_a("По алфавиту", "По алфавиту (от Я до А)"),
    distance("По удаленности", "По удаленности");

    private final String shortValue;
    private final String value;

    PvzSortType(String shortValue, String value) {
        this.shortValue = shortValue;
        this.value = value;
    }

    /**
     * Matches by the full label only. Example: "По удаленности" gives distance; any label not
     * listed, or null, gives alphabet_a_z.
     */
    public static PvzSortType fromString(final String value) {
        for (PvzSortType type : PvzSortType.values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return alphabet_a_z;
    }

    /**
     * Compares the full label; a null argument returns false.
     */
    public boolean equalsName(String otherName){
        return value.equals(otherName);
    }

    public String getShortValue() {
        return shortValue;
    }

    public String getValue() {
        return value;
    }
}
