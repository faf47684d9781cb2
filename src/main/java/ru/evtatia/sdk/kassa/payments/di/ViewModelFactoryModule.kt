package ru.evtatia.sdk.kassa.payments.di

/** The owner of the view-model factory, kept by the component (PaymentComponent.viewModelOwner). */
class ViewModelFactoryModule
