/*
 * Declares the order and checkout endpoints as a Retrofit interface that returns RxJava
 * Observables. Each method sends the access token as the token query parameter. Reads of order
 * status, payment state and basket delivery or payment options are GETs. Changes such as
 * cancelling, creating orders, registering payments and setting basket parameters are form-encoded
 * POSTs. Several calls take a map whose entries become the form fields or query parameters, so the
 * caller decides which keys are sent.
 */
package ru.norrilia.app.korablikandroid.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import ru.norrilia.app.korablikandroid.data.BasketResultData;
import ru.norrilia.app.korablikandroid.data.Order;
import ru.norrilia.app.korablikandroid.data.OrderStatusInfo;
import ru.norrilia.app.korablikandroid.data.Payment;
import ru.norrilia.app.korablikandroid.data.response.BasketDeliveryInfoResponse;
import ru.norrilia.app.korablikandroid.data.response.CreateOrderResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.OrdersResponse;
import ru.norrilia.app.korablikandroid.data.response.PaymentStatusResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;

public interface OrderApi {

    /**
     * Identifies the order by its id and a phone number only, with no client credentials.
     */
    @GET("check_order_status")
    Observable<DataWithErrorResponse<OrderStatusInfo>> checkOrderStatus(@Query("token") String accessToken, @Query("order_id") String orderId,
                                                       @Query("phone_number") String phoneNumber);

    /**
     * getOrderDetails and cancelOrder both identify the order by id together with the client id
     * and client token.
     */
    @GET("get_order_details")
    Observable<DataWithErrorResponse<Order>> getOrderDetails(@Query("token") String accessToken, @Query("order_id") String orderId,
                                                            @Query("client_id") String clientId, @Query("client_token") String clientToken);

    @POST("cancel_order")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<StatusResponse>> cancelOrder(@Query("token") String accessToken, @Field("order_id") String orderId,
                                                                 @Field("client_id") String clientId, @Field("client_token") String clientToken);

    /**
     * Retrofit rejects a null key or value in a FieldMap, so leave unset options out of the map.
     */
    @POST("register_payment")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<PaymentStatusResponse>> registerPayment(@Query("token") String accessToken, @FieldMap Map<String, String> parameters);

    /**
     * createOrder and createInstantOrder share the same parameter style and response type and
     * differ only in their path.
     */
    @POST("create_order")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<CreateOrderResponse>> createOrder(@Query("token") String accessToken, @FieldMap Map<String, String> parameters);

    @POST("create_instant_order")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<CreateOrderResponse>> createInstantOrder(@Query("token") String accessToken, @FieldMap Map<String, String> parameters);

    /**
     * Looks up a payment by its id and returns the same PaymentStatusResponse type as
     * registerPayment.
     */
    @GET("check_payment")
    Observable<DataWithErrorResponse<PaymentStatusResponse>> checkPayment(@Query("token") String accessToken, @Query("payment_id") String paymentId);

    @POST("set_basket_params")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<StatusResponse>> setBasketParams(@Query("token") String accessToken, @FieldMap Map<String, String> parameters);

    /**
     * The delivery-info, payment-method and result-basket reads each take only the basket token.
     */
    @GET("get_basket_delivery_info")
    Observable<DataWithErrorResponse<BasketDeliveryInfoResponse>> getBasketDeliveryInfo(@Query("token") String accessToken, @Query("basket_token") String basketToken);

    @GET("get_basket_payment_methods")
    Observable<DataWithErrorResponse<List<Payment>>> getBasketPaymentMethods(@Query("token") String accessToken, @Query("basket_token") String basketToken);

    /**
     * Every query parameter besides the token comes from the caller's map.
     */
    @GET("get_user_orders")
    Observable<DataWithErrorResponse<OrdersResponse>> getUserOrders(@Query("token") String accessToken, @QueryMap Map<String, String> parameters);

    @GET("get_result_basket")
    Observable<DataWithErrorResponse<BasketResultData>> getResultBasket(@Query("token") String accessToken, @Query("basket_token") String basketToken);

}
