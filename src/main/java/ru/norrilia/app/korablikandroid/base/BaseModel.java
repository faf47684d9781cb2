/*
 * Empty abstract class with no fields or methods; it only serves as a common supertype.
 */
package ru.norrilia.app.korablikandroid.base;

public abstract class BaseModel {
}
