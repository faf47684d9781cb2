/*
 * Five error kinds, declared as plain constants with no fields or methods.
 */
package ru.norrilia.app.korablikandroid.data;

public enum UserDataErrorEnum
{
    internetError,
    serverError,
    dataError,
    incorrectLoginOrPassword,
    incorrectClientIdOrClientToken
}
