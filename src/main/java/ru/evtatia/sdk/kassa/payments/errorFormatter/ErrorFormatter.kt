package ru.evtatia.sdk.kassa.payments.errorFormatter

import android.content.Context

/** Turns the SDK's failures into messages for the user. */
class ErrorFormatter(context: Context)
