/*
 * Order description in an all-String form: every scalar field, prices, dates and sum included, is
 * text as read from JSON. Gson maps each field by @SerializedName, or by the field's own name
 * where that is absent. Two static factories return the ordered status sequences for courier
 * delivery and for self-delivery, each a fresh list of OrderStatus pairs built from the constants
 * above them. The delivery type codes here are the text values "0" and "1", a separate set from
 * the int codes in Order.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderInfo implements Serializable {

    /**
     * The STATUS_VALUE_ constants appear only as the second OrderStatus argument in the lists
     * below, while STATUS_CREATED and STATUS_ASSEMBLED appear in both positions.
     */
    public static final String STATUS_VALUE_ACCEPTED = "Принят";
    public static final String STATUS_VALUE_ASSEMBLE = "Сборка";
    public static final String STATUS_VALUE_IN_ROUTE = "В пути";
    public static final String STATUS_VALUE_SOLD = "Продан";
    public static final String STATUS_VALUE_IN_STORE = "В магазине";
    public static final String STATUS_CREATED = "Создан";
    public static final String STATUS_CONFIRMED = "Подтвержден";
    public static final String STATUS_ASSEMBLED = "Собран";
    public static final String STATUS_IN_DELIVERY = "В доставке";
    public static final String STATUS_DELIVERED = "Доставлен";
    public static final String STATUS_CANCELED = "Отменен";
    public static final String STATUS_WAIT_CONFIRMATION = "Ожидает подтверждения";
    public static final String STATUS_ON_ASSEMBLY = "Собирается";
    public static final String STATUS_READY_TO_DELIVERY = "Готов к выдаче";

    /**
     * Strings to match the String deliveryType field; comparison needs equals, since == on strings
     * tests identity, not content.
     */
    public static final String DELIVERY_TYPE_COURIER = "0";
    public static final String DELIVERY_TYPE_SELF_DELIVERY = "1"; // самовывоз

    public static final String CREATE_ORDER_ALTERNATIVE_ACTION_DELETE = "delete";

    /**
     * The JSON key is "id", unlike the "order_id" used by Order and OrderStatusInfo, so one JSON
     * object does not fill the ids of both classes.
     */
    @SerializedName("id")
    private String orderId;
    /**
     * name, phone, street, house, korpus, stroenie, podezd, floor, sum and status carry no
     * annotation, so Gson reads keys identical to these field names.
     */
    private String name;
    private String phone;
    /**
     * The JSON spellings differ from the Java names: cities_id, f_name, appartment and ctime are
     * the keys, and the field names are not.
     */
    @SerializedName("cities_id")
    private String cityId;
    @SerializedName("store_id")
    private String storeId;
    @SerializedName("f_name")
    private String firstName;
    private String street;
    private String house;
    private String korpus;
    private String stroenie;
    @SerializedName("appartment")
    private String apartment;
    private String podezd;
    private String floor;
    @SerializedName("delivery_price")
    private String deliveryPrice;
    @SerializedName("delivery_date")
    private String deliveryDate;
    @SerializedName("delivery_type")
    private String deliveryType;
    @SerializedName("ctime")
    private String orderDate;
    private String sum;
    private String status;
    /**
     * Has no initializer, so it stays null until set or read from the "products" key.
     */
    @SerializedName("products")
    private List<Product> productList;

    /**
     * Each call builds a new mutable ArrayList, so a caller may change its list without affecting
     * later calls. Insertion order is the progression, six steps from creation through
     * confirmation, assembly and transit to delivered. For example, STATUS_ASSEMBLED sits at index
     * 3.
     */
    public static List<OrderStatus> initStatusListWithCourierDelivery() {
        List<OrderStatus> orderStatusList = new ArrayList<>();
        orderStatusList.add(new OrderStatus(STATUS_CREATED, STATUS_CREATED));
        orderStatusList.add(new OrderStatus(STATUS_CONFIRMED, STATUS_VALUE_ACCEPTED));
        orderStatusList.add(new OrderStatus(STATUS_ON_ASSEMBLY, STATUS_VALUE_ASSEMBLE));
        orderStatusList.add(new OrderStatus(STATUS_ASSEMBLED, STATUS_ASSEMBLED));
        orderStatusList.add(new OrderStatus(STATUS_IN_DELIVERY, STATUS_VALUE_IN_ROUTE));
        orderStatusList.add(new OrderStatus(STATUS_DELIVERED, STATUS_VALUE_SOLD));
        return orderStatusList;
    }

    /**
     * Four steps instead of six: it begins with STATUS_WAIT_CONFIRMATION paired with
     * STATUS_CREATED, has no separate confirmed or in-transit step, and ends with the same
     * STATUS_DELIVERED and STATUS_VALUE_SOLD pair as the courier list. For example,
     * STATUS_READY_TO_DELIVERY sits at index 2.
     */
    public static List<OrderStatus> initStatusListWithSelfDelivery() {
        List<OrderStatus> orderStatusList = new ArrayList<>();
        orderStatusList.add(new OrderStatus(STATUS_WAIT_CONFIRMATION, STATUS_CREATED));
        orderStatusList.add(new OrderStatus(STATUS_ON_ASSEMBLY, STATUS_VALUE_ASSEMBLE));
        orderStatusList.add(new OrderStatus(STATUS_READY_TO_DELIVERY, STATUS_VALUE_IN_STORE));
        orderStatusList.add(new OrderStatus(STATUS_DELIVERED, STATUS_VALUE_SOLD));
        return orderStatusList;
    }

    public String getApartment() {
        return apartment;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFloor() {
        return floor;
    }

    public String getHouse() {
        return house;
    }

    public String getKorpus() {
        return korpus;
    }

    public String getName() {
        return name;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPodezd() {
        return podezd;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public String getStatus() {
        return status;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStreet() {
        return street;
    }

    public String getStroenie() {
        return stroenie;
    }

    public String getSum() {
        return sum;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setKorpus(String korpus) {
        this.korpus = korpus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPodezd(String podezd) {
        this.podezd = podezd;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStroenie(String stroenie) {
        this.stroenie = stroenie;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
