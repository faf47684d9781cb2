package ru.evtatia.sdk.kassa.payments.checkoutParameters

/** How the SDK's screens look: [showLogo] shows the payment service's logo in their top bar. */
data class UiParameters(val showLogo: Boolean = true)
