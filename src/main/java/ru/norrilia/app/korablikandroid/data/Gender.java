package ru.norrilia.app.korablikandroid.data;

import java.io.Serializable;

/**
 * One entry of the filter's "gender" list. Nothing reads its fields yet, so none are declared;
 * Gson skips the keys of the entry.
 */
public class Gender implements Serializable {
}
