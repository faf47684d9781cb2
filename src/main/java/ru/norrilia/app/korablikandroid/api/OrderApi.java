package ru.norrilia.app.korablikandroid.api;

import j.b0.o;
import j.b0.t;
import j.b0.u;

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

/**
 * Retrofit definitions for order, payment and checkout endpoints.
 */
public interface OrderApi {

    @j.b0.f_2("check_order_status")
    f.e.o<DataWithErrorResponse<OrderStatusInfo>> checkOrderStatus(@t("token") String accessToken, @t("order_id") String orderId,
                                                       @t("phone_number") String phoneNumber);

    @j.b0.f_2("get_order_details")
    f.e.o<DataWithErrorResponse<Order>> getOrderDetails(@t("token") String accessToken, @t("order_id") String orderId,
                                                            @t("client_id") String clientId, @t("client_token") String clientToken);

    @o("cancel_order")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<StatusResponse>> cancelOrder(@t("token") String accessToken, @j.b0.c_2("order_id") String orderId,
                                                                 @j.b0.c_2("client_id") String clientId, @j.b0.c_2("client_token") String clientToken);

    @o("register_payment")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<PaymentStatusResponse>> registerPayment(@t("token") String accessToken, @j.b0.d_2 Map<String, String> parameters);

    @o("create_order")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<CreateOrderResponse>> createOrder(@t("token") String accessToken, @j.b0.d_2 Map<String, String> parameters);

    /**
     * Uses the same map-based form as createOrder but a separate endpoint.
     */
    @o("create_instant_order")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<CreateOrderResponse>> createInstantOrder(@t("token") String accessToken, @j.b0.d_2 Map<String, String> parameters);

    @j.b0.f_2("check_payment")
    f.e.o<DataWithErrorResponse<PaymentStatusResponse>> checkPayment(@t("token") String accessToken, @t("payment_id") String paymentId);

    @o("set_basket_params")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<StatusResponse>> setBasketParams(@t("token") String accessToken, @j.b0.d_2 Map<String, String> parameters);

    @j.b0.f_2("get_basket_delivery_info")
    f.e.o<DataWithErrorResponse<BasketDeliveryInfoResponse>> getBasketDeliveryInfo(@t("token") String accessToken, @t("basket_token") String basketToken);

    @j.b0.f_2("get_basket_payment_methods")
    f.e.o<DataWithErrorResponse<List<Payment>>> getBasketPaymentMethods(@t("token") String accessToken, @t("basket_token") String basketToken);

    @j.b0.f_2("get_user_orders")
    f.e.o<DataWithErrorResponse<OrdersResponse>> getUserOrders(@t("token") String accessToken, @u Map<String, String> parameters);

    @j.b0.f_2("get_result_basket")
    f.e.o<DataWithErrorResponse<BasketResultData>> getResultBasket(@t("token") String accessToken, @t("basket_token") String basketToken);

}
