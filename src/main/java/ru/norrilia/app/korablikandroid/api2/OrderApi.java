/*
 * Wraps the order and basket endpoints. Most basket calls read the basket token from App's stored
 * settings when they run rather than taking it as an argument, so they act on whatever basket is
 * current; order lookups and cancellation read the stored user id and token in the same way. The
 * set* methods all post to setBasketParams with only the fields they set, and the delivery
 * variants all go through setDeliveryDetails, which picks the fields by delivery method. Each
 * method wraps its service call with ApiClient.applySchedulers and subscribes the caller's
 * subscriber.
 */
package ru.norrilia.app.korablikandroid.api2;

import java.util.HashMap;
import java.util.List;

import ru.norrilia.app.korablikandroid.App;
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
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.util.ApiHelper;
import ru.norrilia.app.korablikandroid.util.PhoneMask;

public class OrderApi {

    /**
     * Retrofit implementation of the interface of the same name in the api package, created for
     * each OrderApi instance from the shared ApiClient.
     */
    private ru.norrilia.app.korablikandroid.api.OrderApi orderService = ApiClient.getInstance().getRetrofit()
            .create(ru.norrilia.app.korablikandroid.api.OrderApi.class);

    /**
     * Cancels the order. Client id and token come from the stored user, not from the caller; a
     * missing user is sent as "0".
     */
    public void cancelOrder(String orderId, BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber) {

        // These locals are named for a city but hold the stored user id and token, which are sent
        // in that order after the order id.
        int cityId = App.getAppState().getAppSettings().getUserId();
        String cityName = App.getAppState().getAppSettings().getUserToken();
        ApiClient.applySchedulers(orderService.cancelOrder("YOUR_API_KEY", orderId, cityId + "", cityName)).subscribe(subscriber);
    }

    /**
     * Uses the createOrder endpoint with the current basket token from settings, unlike
     * getMobilePaymentStatus, whose caller supplies the basket token.
     */
    public void createMobilePaymentOrder(String mobilePaymentToken, String paymentMethodType,
            BaseSubscriber<DataWithErrorResponse<CreateOrderResponse>> subscriber) {

        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "basket_token", App.getAppState().getAppSettings().getBasketToken());
        ApiHelper.putIfNotEmpty(map, "mobile_payment_token", mobilePaymentToken);
        ApiHelper.putIfNotEmpty(map, "payment_method_type", paymentMethodType);

        ApiClient.applySchedulers(orderService.createOrder("YOUR_API_KEY", map)).subscribe(subscriber);
    }

    /**
     * Places an instant order for one offer without the stored basket, so every field is built
     * here. Unlike setClientInfo, the phone is sent as given, without PhoneMask.digitsOnly.
     */
    public void createOrder(String name, String email, String phone, int orderDeliveryMethod,
            int offerId, String shopId, int cityId, String pvzType, String pvzId, int addressId,
            String addressSource, String addressValue,
            BaseSubscriber<DataWithErrorResponse<CreateOrderResponse>> subscriber) {

        HashMap<String, String> map = new HashMap<>();
        // Name, email and phone are put directly, so they are added even when empty; shop, pickup
        // point and city go through the ApiHelper guards.
        map.put("client_name", name);
        map.put("client_email", email);
        map.put("client_phone", phone);
        map.put("delivery_type", orderDeliveryMethod + "");
        // The offer id is part of the key and the value is the quantity: offerId 512 gives the
        // entry offers[512] = 1.
        map.put("offers[" + offerId + "]", "1");
        ApiHelper.putIfNotEmpty(map, "shop_id", shopId);
        // The comment and client_device_type are fixed values for every instant order.
        map.put("comment", "Быстрый заказ");
        map.put("client_device_type", "3");
        ApiHelper.putIfNotEmpty(map, "pvz_type", pvzType);
        ApiHelper.putIfNotEmpty(map, "pvz_id", pvzId);
        ApiHelper.putIfPositive(map, "city_id", cityId);

        // Address fields are added only for delivery type 2; for any other type, addressId,
        // addressSource and addressValue are ignored.
        if (orderDeliveryMethod == 2) {
            ApiHelper.putIfPositive(map, "address_id", addressId);
            ApiHelper.putIfNotEmpty(map, "address_value", addressValue);
            ApiHelper.putIfNotEmpty(map, "address_source", addressSource);
        }

        ApiClient.applySchedulers(orderService.createInstantOrder("YOUR_API_KEY", map))
                .subscribe(subscriber);
    }

    /**
     * The basket token is read when this method runs, so the info is for whichever basket settings
     * hold at that moment; getPaymentMethods and getBasketResult work the same way.
     */
    public void getDeliveryInfo(BaseSubscriber<DataWithErrorResponse<BasketDeliveryInfoResponse>> toSubscriber) {
        String token = App.getAppState().getAppSettings().getBasketToken();
        ApiClient.applySchedulers(orderService.getBasketDeliveryInfo("YOUR_API_KEY", token))
                .subscribe(toSubscriber);
    }

    public void getPaymentMethods(BaseSubscriber<DataWithErrorResponse<List<Payment>>> subscriber) {
        String token = App.getAppState().getAppSettings().getBasketToken();
        ApiClient.applySchedulers(orderService.getBasketPaymentMethods("YOUR_API_KEY", token))
                .subscribe(subscriber);
    }

    /**
     * Both tokens come from the caller; nothing is read from settings.
     */
    public void getOrderStatus(String paymentToken, String clientDeviceType, BaseSubscriber<DataWithErrorResponse<OrderStatusInfo>> toSubscriber) {
        ApiClient.applySchedulers(orderService.checkOrderStatus("YOUR_API_KEY", paymentToken, clientDeviceType))
                .subscribe(toSubscriber);
    }

    public void getPaymentStatus(String basketToken,
            BaseSubscriber<DataWithErrorResponse<PaymentStatusResponse>> toSubscriber) {
        ApiClient.applySchedulers(orderService.checkPayment("YOUR_API_KEY", basketToken))
                .subscribe(toSubscriber);
    }

    /**
     * Sends the stored user id and token after the order number, as cancelOrder does; the locals'
     * city names do not match what they hold.
     */
    public void getOrder(String orderNumber, BaseSubscriber<DataWithErrorResponse<Order>> subscriber) {

        int cityId = App.getAppState().getAppSettings().getUserId();
        String cityName = App.getAppState().getAppSettings().getUserToken();
        ApiClient.applySchedulers(orderService.getOrderDetails("YOUR_API_KEY", orderNumber, cityId + "", cityName)).subscribe(subscriber);
    }

    public void getBasketResult(BaseSubscriber<DataWithErrorResponse<BasketResultData>> subscriber) {
        String token = App.getAppState().getAppSettings().getBasketToken();
        ApiClient.applySchedulers(orderService.getResultBasket("YOUR_API_KEY", token)).subscribe(subscriber);
    }

    /**
     * Offset is always sent, including 0, while limit is left to putIfPositive; the map then goes
     * to ApiHelper.addClientCredentials before the request.
     */
    public void getOrders(int offset, int limit, BaseSubscriber<DataWithErrorResponse<OrdersResponse>> subscriber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", offset + "");
        ApiHelper.putIfPositive(map, "limit", limit);
        ApiHelper.addClientCredentials(map);

        ApiClient.applySchedulers(orderService.getUserOrders("YOUR_API_KEY", map))
                .subscribe(subscriber);
    }

    /**
     * Posts only the basket token and the city to setBasketParams; no other basket fields are part
     * of this request.
     */
    public void setCity(int cityId, BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber) {
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "basket_token", App.getAppState().getAppSettings().getBasketToken());
        ApiHelper.putIfPositive(map, "city_id", cityId);
        ApiClient.applySchedulers(orderService.setBasketParams("YOUR_API_KEY", map)).subscribe(subscriber);
    }

    /**
     * Sends the comment with the basket token and the same fixed client_device_type value the
     * other basket setters use.
     */
    public void setComment(String comment, BaseSubscriber<DataWithErrorResponse<StatusResponse>> toSubscriber) {
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "basket_token", App.getAppState().getAppSettings().getBasketToken());
        ApiHelper.putIfNotEmpty(map, "comment", comment);
        ApiHelper.putIfNotEmpty(map, "client_device_type", "3");
        ApiClient.applySchedulers(orderService.setBasketParams("YOUR_API_KEY", map)).subscribe(toSubscriber);
    }

    /**
     * Shortcut for setDeliveryDetails with method 2, no store and empty pickup point values.
     */
    public void setDelivery(int cityId, int addressId, String addressSource, String addressValue,
            BaseSubscriber<DataWithErrorResponse<StatusResponse>> toSubscriber) {
        setDeliveryDetails(2, cityId, 0, addressId, addressSource, addressValue, "", "", toSubscriber);
    }

    /**
     * Every delivery variant calls this central setter with its method number. It adds the basket
     * token, the method and the device type, then only the fields that belong to that method; a
     * method outside 2 to 6 sends no city, address, store or pickup point fields.
     */
    public void setDeliveryDetails(int deliveryMethod, int cityId, int storeId, int addressId,
            String addressSource, String addressValue, String pvzType, String pvzId,
            BaseSubscriber<DataWithErrorResponse<StatusResponse>> toSubscriber) {
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "basket_token", App.getAppState().getAppSettings().getBasketToken());
        ApiHelper.putIfPositive(map, "delivery_type", deliveryMethod);
        ApiHelper.putIfPositive(map, "client_device_type", 3);

        // A zero city is replaced by the city from settings before the branch, so
        // setPvzDelivery(0, type, id) uses the stored city.
        if (cityId == 0) {
            cityId = App.getAppState().getAppSettings().getCityId();
        }

        // 2 and 6 send an address, 3 and 5 a store, 4 a pickup point
        if (deliveryMethod == 2 || deliveryMethod == 6) {
            // Here city_id is put directly rather than through putIfPositive, so it is sent
            // whatever its value.
            map.put("city_id", cityId + "");
            ApiHelper.putIfPositive(map, "address_id", addressId);
            ApiHelper.putIfNotEmpty(map, "address_value", addressValue);
            ApiHelper.putIfNotEmpty(map, "address_source", addressSource);
        } else if (deliveryMethod == 3 || deliveryMethod == 5) {
            ApiHelper.putIfPositive(map, "city_id", cityId);
            ApiHelper.putIfPositive(map, "store_id", storeId);
        } else if (deliveryMethod == 4) {
            ApiHelper.putIfPositive(map, "city_id", cityId);
            ApiHelper.putIfNotEmpty(map, "pvz_type", pvzType);
            ApiHelper.putIfNotEmpty(map, "pvz_id", pvzId);
        }

        ApiClient.applySchedulers(orderService.setBasketParams("YOUR_API_KEY", map)).subscribe(toSubscriber);
    }

    /**
     * Same as setDelivery but with method 6, which takes the same address branch.
     */
    public void setCourierDelivery(int cityId, int addressId, String addressSource, String addressValue,
            BaseSubscriber<DataWithErrorResponse<StatusResponse>> toSubscriber) {
        setDeliveryDetails(6, cityId, 0, addressId, addressSource, addressValue, "", "", toSubscriber);
    }

    /**
     * Sets only the payment type on the current basket; setClientInfo can also set it together
     * with the contact fields.
     */
    public void setPaymentType(String paymentType, BaseSubscriber<DataWithErrorResponse<StatusResponse>> toSubscriber) {
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "basket_token", App.getAppState().getAppSettings().getBasketToken());
        ApiHelper.putIfNotEmpty(map, "payment_type", paymentType);
        ApiHelper.putIfNotEmpty(map, "client_device_type", "3");

        ApiClient.applySchedulers(orderService.setBasketParams("YOUR_API_KEY", map)).subscribe(toSubscriber);
    }

    /**
     * Passes no address or pickup point, which fits methods 3 and 5, whose branch needs only city
     * and store; for 2 or 6 it passes address id 0 and empty address strings.
     */
    public void setDeliveryType(int deliveryMethod, int cityId, int storeId,
            BaseSubscriber<DataWithErrorResponse<StatusResponse>> toSubscriber) {
        setDeliveryDetails(deliveryMethod, cityId, storeId, 0, "", "", "", "", toSubscriber);
    }

    /**
     * Calls with method 4 and no store or address, so pvzType and pvzId reach the request through
     * that branch.
     */
    public void setPvzDelivery(int cityId, String pvzType, String pvzId,
            BaseSubscriber<DataWithErrorResponse<StatusResponse>> toSubscriber) {
        setDeliveryDetails(4, cityId, 0, 0, "", "", pvzType, pvzId, toSubscriber);
    }

    /**
     * Posts to registerPayment with a basket token that the caller supplies, rather than one read
     * from settings.
     */
    public void getMobilePaymentStatus(String basketToken, String mobilePaymentToken, String paymentMethodType,
            BaseSubscriber<DataWithErrorResponse<PaymentStatusResponse>> toSubscriber) {
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "basket_token", basketToken);
        ApiHelper.putIfNotEmpty(map, "mobile_payment_token", mobilePaymentToken);
        ApiHelper.putIfNotEmpty(map, "payment_method_type", paymentMethodType);

        ApiClient.applySchedulers(orderService.registerPayment("YOUR_API_KEY", map)).subscribe(toSubscriber);
    }

    public void setClientInfo(String name, String email, String phone, String paymentType,
            BaseSubscriber<DataWithErrorResponse<StatusResponse>> toSubscriber) {
        // The phone is replaced by the result of PhoneMask.digitsOnly before use, so the request
        // carries that value, not the caller's input.
        phone = PhoneMask.digitsOnly(phone);
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "basket_token", App.getAppState().getAppSettings().getBasketToken());
        ApiHelper.putIfNotEmpty(map, "client_name", name);
        ApiHelper.putIfNotEmpty(map, "client_email", email);
        ApiHelper.putIfNotEmpty(map, "client_phone", phone);
        ApiHelper.putIfNotEmpty(map, "payment_type", paymentType);
        ApiHelper.putIfNotEmpty(map, "client_device_type", "3");

        ApiClient.applySchedulers(orderService.setBasketParams("YOUR_API_KEY", map)).subscribe(toSubscriber);
    }
}
