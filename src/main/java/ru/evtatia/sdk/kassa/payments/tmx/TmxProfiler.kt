package ru.evtatia.sdk.kassa.payments.tmx

/** Profiles the device for the payment server's fraud checks. */
class TmxProfiler
