package ru.evtatia.sdk.kassa.payments.navigation

/** Moves between the SDK's screens. */
class Router
