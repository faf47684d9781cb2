/*
 * Enumerates two family states, spelled in upper case for name() and valueOf.
 */
package ru.norrilia.app.korablikandroid.data;

public enum FamilyStatusEnum {

    SINGLE, MARRIED
}
