/*
 * Three pickup availability levels, from all to nothing, named as lower-case text codes.
 */
package ru.norrilia.app.korablikandroid.data;

public enum PickupStatus {
    all_available,
    partially_available,
    nothing_available
}
