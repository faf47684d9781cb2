/*
 * Three progress states; lower-case names let valueOf match text like "in_progress" exactly.
 */
package ru.norrilia.app.korablikandroid.data;

public enum OrderProgressStatus {
    canceled,
    finished,
    in_progress
}
