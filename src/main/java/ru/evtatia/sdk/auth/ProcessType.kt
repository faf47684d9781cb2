package ru.evtatia.sdk.auth

/**
 * Which kind of process a screen shared by several flows (the select-account screen) works for.
 */
enum class ProcessType {
    /**
     * There is one constant for each flow that opens the select-account screen.
     */
    LOGIN,
    ENROLLMENT,
    MIGRATION,
    PASSWORD_RECOVERY
}
