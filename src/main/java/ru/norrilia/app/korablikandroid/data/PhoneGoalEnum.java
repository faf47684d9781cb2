/*
 * Four phone-related goals, named in lower-case snake case so that name() gives their text form.
 */
package ru.norrilia.app.korablikandroid.data;

public enum PhoneGoalEnum {
    user_registration,
    bonus_card_activate,
    basket_bonus_write_off,
    change_phone_number
}
