/*
 * Declares the Retrofit calls for changing a signed-in user's phone: one POST starts a process and
 * four step POSTs address it by id. This flow has no password or e-mail step. Every call returns
 * the raw Retrofit Response, so an error status arrives as a Response rather than an exception.
 */
package ru.evtatia.sdk.auth.account.phoneChange

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneForgotResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneRequest
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeSetPhoneRequest
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeSetPhoneResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneSuccessResponse

/**
 * The signed-in user's phone change: `POST phone-change` starts the process, `POST
 * phone-change/{processId}/<step>` answers its current step. Each call carries the user's
 * "Authorization: Bearer <token>".
 */
interface PhoneChangeApi {

    /**
     * Takes only the header. This is the one call with no processId.
     */
    @POST("phone-change")
    suspend fun phone(@Header("Authorization") token: String): Response<PhoneSuccessResponse>

    /**
     * Only setPhone and confirmPhone send a body. The resend and forgot calls send just the header
     * and processId.
     */
    @POST("phone-change/{processId}/set-phone")
    suspend fun setPhone(@Header("Authorization") token: String, @Path("processId") processId: String, @Body request: PhoneChangeSetPhoneRequest): Response<PhoneChangeSetPhoneResponse>

    @POST("phone-change/{processId}/confirm-phone")
    suspend fun confirmPhone(@Header("Authorization") token: String, @Path("processId") processId: String, @Body request: PhoneChangeConfirmPhoneRequest): Response<PhoneChangeConfirmPhoneResponse>

    /**
     * Retrofit URL-encodes processId into the path: "p1" gives
     * phone-change/p1/confirm-phone/resend, resolved against the base URL.
     */
    @POST("phone-change/{processId}/confirm-phone/resend")
    suspend fun confirmPhoneResend(@Header("Authorization") token: String, @Path("processId") processId: String): Response<PhoneChangeConfirmPhoneResendResponse>

    @POST("phone-change/{processId}/confirm-phone/forgot")
    suspend fun confirmPhoneForgot(@Header("Authorization") token: String, @Path("processId") processId: String): Response<PhoneChangeConfirmPhoneForgotResponse>
}
