/*
 * Plain data holder for one order as exchanged in JSON: Gson fills the private fields using the
 * keys in @SerializedName, and screens read them through getters and change them through setters.
 * Besides server data it carries list-display state. An order can be a heading row, holding only
 * isTitleItem and its text, built by the two-argument constructor. Several booleans (courier
 * delivery, canceled, completed) map to no annotated key and change only through setters. No
 * method computes one field from another, so each value is exactly what was last deserialized or
 * set.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so serializing an Order also needs Store,
 * OrderType and each Product in productList to be serializable, else NotSerializableException is
 * thrown.
 */
public class Order implements Serializable {
    /**
     * Integer codes compared against deliveryType; they start at 2, so a deliveryType of 0 (the
     * int default) or 1 matches none of them.
     */
    public static final int DELIVERY_TYPE_COURIER = 2;
    public static final int DELIVERY_TYPE_PICKUP_STORE = 3;
    public static final int DELIVERY_TYPE_PVZ = 4;
    public static final int DELIVERY_TYPE_PICKUP_DELIVERY = 5;
    public static final int DELIVERY_TYPE_EXPRESS_DELIVERY = 6;

    @SerializedName("order_sum")
    private int orderSum;
    @SerializedName("order_type")
    private OrderType orderType;
    @SerializedName("delivery_price")
    private float deliveryPrice;
    @SerializedName("delivery_type_name")
    private String deliveryTypeName;
    @SerializedName("delivery_type")
    private int deliveryType;
    @SerializedName("payment_type")
    private String paymentType;
    @SerializedName("city_id")
    private int cityId;
    @SerializedName("store_id")
    private int storeId;
    @SerializedName("client_name")
    private String clientName;
    @SerializedName("client_phone")
    private String clientPhone;
    @SerializedName("delivery_address")
    private String deliveryAddressString;
    @SerializedName("client_email")
    private String clientEmail;
    @SerializedName("delivery_date")
    private long deliveryDate;
    /**
     * With no annotation Gson uses the field name itself as the key, here "store"; the same holds
     * for sum and the fields below, so renaming any of them changes which JSON key is read.
     */
    private Store store;
    @SerializedName("order_status_id")
    private int orderStatusId;
    @SerializedName("order_status")
    private String orderStatus;
    @SerializedName("order_status_code")
    private String orderStatusCode;
    @SerializedName("order_progress_status")
    private String orderProgressStatus;
    @SerializedName("cancel_availability")
    private boolean isCancelAvailable;
    @SerializedName("order_total")
    private int orderTotal;
    @SerializedName("payment_status")
    private String paymentStatus;
    @SerializedName("order_id")
    private String id;
    @SerializedName("order_date")
    private long date;
    @SerializedName("is_active")
    private boolean isActiveStatus;
    /**
     * Starts as an empty list for orders built by either constructor; getProductList returns this
     * same object, so items a caller adds or removes change the order itself.
     */
    @SerializedName("products")
    private List<Product> productList = new ArrayList<>();
    /**
     * A float kept apart from the int orderSum and orderTotal; nothing here keeps the three in
     * step.
     */
    private float sum;
    private boolean isTitleItem;
    private String titleItemText;
    /**
     * Never derived from deliveryType: calling setDeliveryType(DELIVERY_TYPE_COURIER) leaves this
     * false, so a caller that changes one must set the other if both are to agree.
     */
    private boolean isDeliveryByCourier = false;
    private boolean isCanceledOrder = false;
    private boolean isCompletedOrder = false;

    /**
     * Builds a heading row for a list: only the title flag and text are set, so every other field
     * keeps its default (0, null or false) and productList is the empty initial list.
     */
    public Order(boolean isTitleItem, String titleItemText) {
        this.isTitleItem = isTitleItem;
        this.titleItemText = titleItemText;
    }

    public int getCityId() {
        return cityId;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public long getDate() {
        return date;
    }

    public String getDeliveryAddressString() {
        return deliveryAddressString;
    }

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public float getDeliveryPrice() {
        return deliveryPrice;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getDeliveryTypeName() {
        return deliveryTypeName;
    }

    public String getId() {
        return id;
    }

    public String getOrderProgressStatus() {
        return orderProgressStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public int getOrderStatusId() {
        return orderStatusId;
    }

    public int getOrderSum() {
        return orderSum;
    }

    public int getOrderTotal() {
        return orderTotal;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    /**
     * Returns the live list, not a copy, and returns null after setProductList(null).
     */
    public List<Product> getProductList() {
        return productList;
    }

    public Store getStore() {
        return store;
    }

    public int getStoreId() {
        return storeId;
    }

    public float getSum() {
        return sum;
    }

    public String getTitleItemText() {
        return titleItemText;
    }

    public boolean isActiveStatus() {
        return isActiveStatus;
    }

    public boolean isCancelAvailable() {
        return isCancelAvailable;
    }

    public boolean isCanceledOrder() {
        return isCanceledOrder;
    }

    public boolean isCompletedOrder() {
        return isCompletedOrder;
    }

    public boolean isDeliveryByCourier() {
        return isDeliveryByCourier;
    }

    public boolean isTitleItem() {
        return isTitleItem;
    }

    public void setActiveStatus(boolean activeStatus) {
        isActiveStatus = activeStatus;
    }

    public void setCancelAvailable(boolean cancelAvailable) {
        isCancelAvailable = cancelAvailable;
    }

    public void setCanceledOrder(boolean canceledOrder) {
        isCanceledOrder = canceledOrder;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public void setCompletedOrder(boolean completedOrder) {
        isCompletedOrder = completedOrder;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDeliveryAddressString(String deliveryAddressString) {
        this.deliveryAddressString = deliveryAddressString;
    }

    public void setDeliveryByCourier(boolean deliveryByCourier) {
        isDeliveryByCourier = deliveryByCourier;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryPrice(float deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDeliveryTypeName(String deliveryTypeName) {
        this.deliveryTypeName = deliveryTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderProgressStatus(String orderProgressStatus) {
        this.orderProgressStatus = orderProgressStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public void setOrderStatusId(int orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public void setOrderSum(int orderSum) {
        this.orderSum = orderSum;
    }

    public void setOrderTotal(int orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Stores the given reference without copying, so later changes the caller makes to that list
     * show through getProductList.
     */
    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setSum(float sum) {
        this.sum = sum;
    }

    public void setTitleItem(boolean titleItem) {
        isTitleItem = titleItem;
    }

    public void setTitleItemText(String titleItemText) {
        this.titleItemText = titleItemText;
    }

    /**
     * Builds an order with only its date and active flag; the date arrives as a boxed Long and is
     * unboxed into the long field, so passing null throws NullPointerException.
     */
    public Order(Long date, boolean isActiveStatus) {
        this.date = date;
        this.isActiveStatus = isActiveStatus;
    }
}
