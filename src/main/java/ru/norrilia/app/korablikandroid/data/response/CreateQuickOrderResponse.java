package ru.norrilia.app.korablikandroid.data.response;

/**
 * Filled only by CreateQuickOrderConverter, which keeps the error code and the order id as text.
 */
public class CreateQuickOrderResponse {
    /**
     * All three stay null until the converter sets them.
     */
    private String errorCode;
    private String errorMessage;
    /**
     * Kept as text and not parsed here, so a non-numeric id cannot fail.
     */
    private String orderId;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
