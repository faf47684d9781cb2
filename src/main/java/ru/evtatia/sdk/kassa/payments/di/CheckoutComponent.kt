package ru.evtatia.sdk.kassa.payments.di

import androidx.lifecycle.ViewModelProvider

/** The payment SDK's component as its screens see it: the factory of their view models. */
interface CheckoutComponent {

    /**
     * Screens get their view models through the factory this returns.
     */
    fun createViewModelFactory(): ViewModelProvider.Factory
}
