package ru.evtatia.sdk.auth.openSbol.prefs

/**
 * What OpenSbol keeps between launches.
 */
internal interface OpenSbolPrefs {

    /**
     * True once the user has confirmed opening SBOL: the confirmation is not asked again.
     */
    var shouldSkipDialog: Boolean

    /**
     * Forgets the confirmation, so it is asked again.
     */
    fun reset()
}
