package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.enrollment.deserializer.SuggestAccountContinueResponseDeserializer

/**
 * Base class for `suggestAccount.continue` response.
 */
@JsonAdapter(SuggestAccountContinueResponseDeserializer::class)
sealed class EnrollmentSuggestAccountContinueResponse
