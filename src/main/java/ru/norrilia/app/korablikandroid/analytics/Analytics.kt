/*
 * Sends the app's shopping and navigation events to four analytics libraries: Google Analytics
 * (GA) through the Tracker held by App, Firebase Analytics, Yandex Metrica and AppsFlyer. The
 * composite methods, such as sendCreateOrderEvents, call the per-library helpers one after
 * another, so one user action produces several hits. GA events pass through a private sendEvent
 * that leaves out unset fields. GA screen and ecommerce hits use ScreenViewBuilder with a
 * ProductAction and set the screen name on the shared tracker first. Yandex parameters are JSON
 * text built by hand from escaped values, and all money is reported in RUB.
 */
package ru.norrilia.app.korablikandroid.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import org.json.JSONObject
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.activities.BasketCreateOrderActivity
import ru.norrilia.app.korablikandroid.data.OfferAvailable
import ru.norrilia.app.korablikandroid.data.Product
import ru.norrilia.app.korablikandroid.data.SourceType
import ru.norrilia.app.korablikandroid.util.CommonUtils

/**
 * Has no instance state; every entry point is in the companion object, so callers use it as
 * Analytics.sendX(...).
 */
class Analytics {
    companion object {
        /**
         * GA checkout step numbers for sendStep. Within this class only STEP_BASKET is passed,
         * from sendGoToBasketEvents.
         */
        const val STEP_BASKET = 1
        const val STEP_DELIVERY = 2
        const val STEP_AVAILABILITY = 3
        const val STEP_CONTACTS = 4
        const val STEP_ORDER_INFO = 5

        /**
         * Reports the event with an empty parameter string. A null name throws at the !! before
         * anything is sent.
         */
        fun sendYandexMetricEvent(paramNameString: String?) {
            YandexMetrica.reportEvent(paramNameString!!, "")
        }

        /**
         * Resolves the tracker from the Activity's Application, which must be App, then builds the
         * hit in the private overload.
         */
        fun sendEvent(activity: Activity, category: String, action: String, label: String, value: Long) {
            sendEvent(getApplicationTracker(activity), category, action, label, value)
        }

        /**
         * Same as the Activity overload, for callers that hold only the Application.
         */
        fun sendEvent(application: Application, category: String, action: String, label: String, value: Long) {
            sendEvent(getApplicationTracker(application), category, action, label, value)
        }

        /**
         * Builds the richest GA event the inputs allow. Fields are only attached in order
         * (category, action, label, value), so a later field is sent only when all earlier ones
         * are present.
         */
        private fun sendEvent(tracker: Tracker, category: String?, action: String?, label: String?, value: Long) {
            // When CommonUtils.isNotEmpty rejects the category, no hit is built and nothing is
            // sent.
            if (!CommonUtils.isNotEmpty(category)) {
                return
            }
            val builder: Map<String, String>
            // The value is attached only when it is positive and both action and label are
            // present. For example, action "Buy", label "" and value 5 fall through to the
            // action-only branch, and the 5 is dropped.
            if (CommonUtils.isNotEmpty(action) && CommonUtils.isNotEmpty(label) && value > 0) {
                builder = HitBuilders.EventBuilder()
                        .setCategory(category!!)
                        .setAction(action!!)
                        .setLabel(label!!)
                        .setValue(value).build()!!
            } else if (CommonUtils.isNotEmpty(action) && CommonUtils.isNotEmpty(label)) {
                // The value is zero or negative here, so the hit carries category, action and
                // label.
                builder = HitBuilders.EventBuilder()
                        .setCategory(category!!)
                        .setAction(action!!)
                        .setLabel(label!!).build()!!
            } else if (CommonUtils.isNotEmpty(action)) {
                // The label is missing, so any value is ignored as well.
                builder = HitBuilders.EventBuilder()
                        .setCategory(category!!)
                        .setAction(action!!).build()!!

            } else {
                // Only the category is left, which gives a category-only event.
                builder = HitBuilders.EventBuilder()
                        .setCategory(category!!).build()!!
            }
            tracker.send(builder)
        }

        fun sendGoToBasketEvents(activity: Activity) {
            // Records GA checkout step 1 (STEP_BASKET) as a screen view named after the basket
            // string.
            sendStep(activity, activity.getString(R.string.basket), ProductAction.ACTION_CHECKOUT, STEP_BASKET)
            sendYandexMetricEvent(activity.getString(R.string.analytic_go_to_basket))
            sendAppsFlyerEvent(activity, activity.getString(R.string.apps_flyer_go_to_basket))
        }

        fun sendGoToCreateOrderEvents(activity: Activity, basketSum: Double) {
            // An empty label and value 0 make sendEvent send only the category and action.
            sendEvent(activity, activity.getString(R.string.button), activity.getString(R.string.analytic_go_to_create_order), "", 0)
            // Firebase begin_checkout carries the basket sum as its value in RUB.
            sendFirebaseBeginCheckoutEvent(activity, basketSum)
            sendYandexMetricEvent(activity.getString(R.string.analytic_go_to_create_order))
            sendAppsFlyerEvent(activity, activity.getString(R.string.apps_flyer_go_to_create_order))
        }

        fun sendGoToQuickOrderEvents(activity: Activity, product: Product) {
            // The product name is the label and the price, converted to Long, is the value. A
            // price that converts to 0 or less is left out of the hit.
            sendEvent(activity, activity.getString(R.string.button), activity.getString(R.string.analytic_go_to_create_quick_order), product.name, product.price.toLong())
            sendYandexMetricEvent(activity.getString(R.string.analytic_go_to_create_quick_order))
        }

        /**
         * Firebase calls below all require a non-null activity; the !! throws otherwise.
         * getInstance is called on each event instead of being cached.
         */
        fun sendFirebaseBeginCheckoutEvent(activity: Activity?, value: Double) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            val params = Bundle()
            params.putString(FirebaseAnalytics.Param.CURRENCY, "RUB")
            params.putDouble(FirebaseAnalytics.Param.VALUE, value)
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params)
        }

        fun sendFirebaseChooseDeliveryMethodEvent(activity: Activity?, deliveryTypeString: String?, availableCount: Int, totalCount: Int) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            val params = Bundle()
            // delivery_type is omitted when empty, while both counts are always sent.
            if (CommonUtils.isNotEmpty(deliveryTypeString)) {
                params.putString("delivery_type", deliveryTypeString)
            }
            // The counts are sent as strings, not numbers. For example, 3 of 5 available gives "3"
            // and "5".
            params.putString("available_count", "" + availableCount)
            params.putString("total_count", "" + totalCount)
            mFirebaseAnalytics.logEvent("choose_delivery_method", params)
        }

        fun sendPaymentEvents(activity: Activity, orderId: Int, paymentType: String) {
            // The order id is the GA event value, so an id of 0 or less is dropped by sendEvent
            // while the payment type label stays.
            sendEvent(activity, activity.getString(R.string.order), activity.getString(R.string.analytic_created_order), paymentType, orderId.toLong())
        }

        /**
         * A custom event with no parameters; the Bundle stays empty.
         */
        fun sendFirebaseOrderCancelEvent(activity: Activity?) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            val params = Bundle()
            mFirebaseAnalytics.logEvent("order_cancel", params)
        }

        fun sendFirebaseEnteredContactsEvent(activity: Activity?) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            val params = Bundle()
            mFirebaseAnalytics.logEvent("entered_contacts", params)
        }

        fun sendFirebasePurchaseEvent(activity: Activity?, orderId: String?, orderRevenue: Int, couponString: String?, transactionTypeString: String?, paymentTypeString: String?, deliveryTypeString: String?) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            val params = Bundle()
            // The transaction id and currency are always put, even when orderId is null. The
            // optional fields after them are added only when non-empty.
            params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId)
            params.putString(FirebaseAnalytics.Param.CURRENCY, "RUB")
            // The integer revenue becomes a Double value. For example, 1500 becomes 1500.0.
            params.putDouble(FirebaseAnalytics.Param.VALUE, orderRevenue.toDouble())
            if (CommonUtils.isNotEmpty(couponString)) params.putString(FirebaseAnalytics.Param.COUPON, couponString)
            if (CommonUtils.isNotEmpty(transactionTypeString)) params.putString("transaction_type", transactionTypeString)
            if (CommonUtils.isNotEmpty(paymentTypeString)) params.putString("payment_type", paymentTypeString)
            if (CommonUtils.isNotEmpty(deliveryTypeString)) params.putString("delivery_type", deliveryTypeString)
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params)
        }

        /**
         * Reports a basket order in this order: Firebase purchase, GA ecommerce purchase hit, GA
         * event, Yandex JSON event and AppsFlyer purchase. The activity must be a
         * BasketCreateOrderActivity because of the cast in the last step.
         */
        fun sendCreateOrderEvents(activity: Activity, deliveryTypeString: String, orderId: Long, orderedOfferList: List<OfferAvailable>, orderRevenue: Int, couponString: String?, paymentTypeString: String, deliveryTypeIdString: String?) {
            // Firebase gets deliveryTypeIdString and transaction type "order", while GA and Yandex
            // below get deliveryTypeString.
            sendFirebasePurchaseEvent(activity, "" + orderId, orderRevenue, couponString, "order", paymentTypeString, deliveryTypeIdString)
            sendOrderedProductsStep(activity, orderedOfferList, activity.getString(R.string.screen_create_oreder), "" + orderId, orderRevenue)
            sendEvent(activity, activity.getString(R.string.order), activity.getString(R.string.analytic_created_order), deliveryTypeString, orderId)
            // The Yandex parameters nest the items and order under the delivery type. See
            // getYandexOrderParamContentString for the exact shape.
            YandexMetrica.reportEvent(activity.getString(R.string.analytic_created_order), getYandexOrderParamContentString(orderId, orderedOfferList, orderRevenue, paymentTypeString, deliveryTypeString))
            // The AppsFlyer revenue comes from the activity's totalSum, not from orderRevenue. The
            // cast throws ClassCastException for any other Activity type.
            sendAppsFlyerPurchaseEvent(activity, "" + orderId, "" + (activity as BasketCreateOrderActivity).totalSum)
        }

        /**
         * Reports a one-product order with the same back ends as sendCreateOrderEvents.
         * Transaction type and payment type are fixed as "quick_order" and "cash", and AppsFlyer
         * revenue comes from orderRevenue.
         */
        fun sendCreateQuickOrderEvents(activity: Activity, deliveryTypeString: String, orderId: Long, product: Product, orderRevenue: Int, couponString: String?, deliveryTypeIdString: String?) {

            // Wraps the product as a single OfferAvailable so the shared purchase-hit and item
            // code can be reused.
            val orderedOfferList = ArrayList<OfferAvailable>()
            val offerAvailable = OfferAvailable()
            offerAvailable.offerId = product.offerId
            offerAvailable.productName = product.name
            offerAvailable.currentPrice = product.price
            // remainsCount serves as the ordered quantity in the GA product, so a quick order
            // always counts as one unit.
            offerAvailable.remainsCount = 1
            orderedOfferList.add(offerAvailable)
            sendFirebasePurchaseEvent(activity, "" + orderId, orderRevenue, couponString, "quick_order", "cash", deliveryTypeIdString)
            sendEvent(activity, activity.getString(R.string.order), activity.getString(R.string.analytic_created_quick_order), deliveryTypeString, orderId)
            sendOrderedProductsStep(activity, orderedOfferList, activity.getString(R.string.screen_create_quick_order), "" + orderId, orderRevenue)
            sendYandexMetricEvent(activity.getString(R.string.analytic_created_quick_order))
            sendAppsFlyerPurchaseEvent(activity, "" + orderId, "" + orderRevenue)
        }

        /**
         * Sends the same screen name to GA and as a Firebase "screen_view" event. A name that
         * CommonUtils.isNotEmpty rejects sends neither.
         */
        fun sendScreen(activity: Activity, screenName: String?) {
            if (!CommonUtils.isNotEmpty(screenName)) {
                return
            }

            val tracker = getApplicationTracker(activity)
            // The screen name stays set on the shared App tracker, so later GA hits from it carry
            // this screen until another is set.
            tracker.setScreenName(screenName)
            tracker.send(HitBuilders.ScreenViewBuilder().build())

            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            val params = Bundle()
            params.putString("screen_name", screenName)
            mFirebaseAnalytics.logEvent("screen_view", params)
        }

        /**
         * Unlike sendScreen there is no empty-name check; the given screenName is set on the
         * tracker as it is, even null.
         */
        fun sendStep(activity: Activity, screenName: String?, actionValue: String, actionStep: Int) {
            val productAction = ProductAction(actionValue)
            productAction.setCheckoutStep(actionStep)

            val builder = HitBuilders.ScreenViewBuilder().setProductAction(productAction)

            val tracker = getApplicationTracker(activity)
            tracker.setScreenName(screenName)
            tracker.send(builder.build())
        }

        /**
         * Sends one GA purchase screen hit with a product entry for each ordered offer, under the
         * given screen name.
         */
        fun sendOrderedProductsStep(activity: Activity, offerAvailableList: List<OfferAvailable>, screenName: String?, transactionId: String, orderRevenue: Int) {
            val productAction = ProductAction(ProductAction.ACTION_PURCHASE)
            productAction.setTransactionId(transactionId)
            // A revenue of 0 leaves transaction revenue unset instead of sending 0.0.
            if (orderRevenue != 0)
                productAction.setTransactionRevenue(orderRevenue.toDouble())

            val builder = HitBuilders.ScreenViewBuilder().setProductAction(productAction)

            // Items are added in list order; an empty list sends the purchase action with no
            // products.
            for (offerAvailable in offerAvailableList) {
                val product = generateProductForAction(offerAvailable)
                builder.addProduct(product)
            }

            val tracker = getApplicationTracker(activity)
            tracker.setScreenName(screenName)
            // Screen Hit
            tracker.send(builder.build())
        }

        /**
         * Only Firebase receives search results; GA and Yandex are not called.
         */
        fun sendSearchResult(activity: Activity?, searchString: String?) {
            sendFirebaseSearchResultEvent(activity, searchString)
        }

        fun sendFirebaseSearchResultEvent(activity: Activity?, searchString: String?) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            val params = Bundle()
            // The search term is left out when empty, but the event is still logged.
            if (CommonUtils.isNotEmpty(searchString)) {
                params.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchString)
            }
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, params)
        }

        /**
         * Delegates to the Firebase method, which also reports to Yandex.
         */
        fun sendShowProductList(activity: Activity?, categoryName: String, groupTypeString: String?) {
            sendFirebaseShowProductListEvent(activity, categoryName, groupTypeString)
        }

        fun sendFirebaseShowProductListEvent(activity: Activity?, categoryName: String, groupTypeString: String?) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            val params = Bundle()
            if (CommonUtils.isNotEmpty(categoryName)) {
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryName)
            }
            if (CommonUtils.isNotEmpty(groupTypeString)) {
                params.putString("list_type", groupTypeString)
            }
            // Firebase gets only the non-empty fields. Yandex below always gets the catalog name,
            // even an empty one.
            mFirebaseAnalytics.logEvent("view_item_list", params)

            // The Yandex event name is fixed here instead of coming from string resources like the
            // other events.
            YandexMetrica.reportEvent("Просмотр списка товаров", getYandexProductListParamContentString(categoryName))
        }

        /**
         * Sends a product view to GA as an impression, to Yandex as a JSON event and to Firebase
         * as view_item. The price is used only by Firebase.
         */
        fun sendShowProduct(activity: Activity, screenName: String?, categoryName: String, productId: String, productName: String, price: Double, brand: String) {
            var categoryName = categoryName
            // A category that CommonUtils.isNotEmpty rejects is replaced by "", so the GA product
            // and the Yandex JSON get an empty category.
            if (!CommonUtils.isNotEmpty(categoryName)) {
                categoryName = ""
            }
            // The fully qualified name selects the GA ecommerce Product, which has the builder-style
            // setters used here, rather than the imported data Product.
            val product = com.google.android.gms.analytics.ecommerce.Product().setId(productId)
                    .setName(productName)
                    .setCategory(categoryName)

            // The impression is filed under the list name taken from the product string resource.
            val builder = HitBuilders.ScreenViewBuilder().addImpression(product, activity.getString(R.string.product))

            val tracker = getApplicationTracker(activity)
            tracker.setScreenName(screenName)
            // Screen Hit
            tracker.send(builder.build())

            YandexMetrica.reportEvent("Открытие карточки товара", getYandexProductParamContentString(productId, productName, categoryName, brand))

            // Firebase receives the category after replacement; an empty one is then left out of
            // its Bundle.
            sendFirebaseShowProductEvent(activity, categoryName, productId, productName, price)
        }

        fun sendFirebaseShowProductEvent(activity: Activity?, categoryName: String?, contentId: String?, productName: String?, price: Double) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            val params = Bundle()
            // The item id is put even when null, while category and name are added only when
            // non-empty.
            params.putString(FirebaseAnalytics.Param.ITEM_ID, contentId)
            if (CommonUtils.isNotEmpty(categoryName)) {
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryName)
            }
            if (CommonUtils.isNotEmpty(productName)) {
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, productName)
            }
            params.putDouble(FirebaseAnalytics.Param.PRICE, price)
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params)
        }

        /**
         * Reports add-to-cart to all four back ends. The GA action is the add-product text plus ":
         * " and either the source string or the "other" string. For example, source "Search" gives
         * "<add product>: Search".
         */
        fun sendAddToCartEvents(activity: Activity, sourceString: String?, sourceType: SourceType?, product: Product) {
            sendEvent(activity,
                    activity.getString(R.string.button),
                    activity.getString(R.string.analytic_add_product) + if (CommonUtils.isNotEmpty(sourceString)) ": $sourceString" else ": " + activity.getString(R.string.other),
                    product.name,
                    product.price.toLong())
            // The source type enum's name becomes source_type, and a null source type gives "",
            // which the Firebase method then leaves out.
            sendFirebaseEventAddedToCartEvent(activity, product.name, "" + product.id, product.price.toDouble(), product.catName, if (sourceType != null) sourceType.name else "")
            sendAppsFlyerAddToCartEvent(activity, "" + product.id, product.price.toInt())
            // Missing category or brand becomes "" before the five-argument Yandex builder, which
            // also records the price.
            YandexMetrica.reportEvent(activity.getString(R.string.analytic_add_product), getYandexProductParamContentString("" + product.id, product.name, product.price.toDouble(), product.catName ?: "", product.brand ?: ""))
        }

        fun sendFirebaseEventAddedToCartEvent(activity: Activity?, name: String?, contentId: String?, price: Double, categoryName: String?, sourceTypeString: String?) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            val params = Bundle()
            // Quantity is fixed at 1, and value equals the single-item price.
            params.putLong(FirebaseAnalytics.Param.QUANTITY, 1)
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, name)
            params.putString(FirebaseAnalytics.Param.ITEM_ID, contentId)
            params.putDouble(FirebaseAnalytics.Param.PRICE, price)
            params.putDouble(FirebaseAnalytics.Param.VALUE, price)
            params.putString(FirebaseAnalytics.Param.CURRENCY, "RUB")
            if (CommonUtils.isNotEmpty(categoryName)) {
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryName)
            }
            if (CommonUtils.isNotEmpty(sourceTypeString)) {
                params.putString("source_type", sourceTypeString)
            }
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params)
        }

        /**
         * Same parameter set as add-to-cart except for the source type. The Int product id becomes
         * the item id string.
         */
        fun sendFirebaseAddInFavouriteProductEvent(activity: Activity?, categoryName: String?, productId: Int, productName: String?, price: Double) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            val params = Bundle()
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "" + productId)
            if (CommonUtils.isNotEmpty(categoryName)) {
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryName)
            }
            if (CommonUtils.isNotEmpty(productName)) {
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, productName)
            }
            params.putLong(FirebaseAnalytics.Param.QUANTITY, 1)
            params.putDouble(FirebaseAnalytics.Param.PRICE, price)
            params.putDouble(FirebaseAnalytics.Param.VALUE, price)
            params.putString(FirebaseAnalytics.Param.CURRENCY, "RUB")
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, params)
        }

        fun sendFirebaseLoginEvent(activity: Activity?) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            val params = Bundle()
            // The login method is always reported as e-mail, whatever the caller did.
            params.putString(FirebaseAnalytics.Param.METHOD, "e-mail")
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params)
        }

        fun sendAppsFlyerEvent(context: Context?, eventName: String?) {
            // A generic AppsFlyer event with an empty value map.
            val eventValue = HashMap<String, Any>()
            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue)
        }

        fun sendAppsFlyerAddToCartEvent(context: Context?, productId: String, price: Int) {
            val eventValue = HashMap<String, Any>()
            eventValue.put(AFInAppEventParameterName.CONTENT_ID, productId)
            eventValue.put(AFInAppEventParameterName.CURRENCY, "RUB")
            // The price is passed as an Int, so any fraction is gone before this call.
            eventValue.put(AFInAppEventParameterName.PRICE, price)
            AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.ADD_TO_CART, eventValue)
        }

        fun sendAppsFlyerPurchaseEvent(context: Context?, orderId: String, revenue: String) {
            val eventValue = HashMap<String, Any>()
            // The revenue is passed as a string, as built by the callers from totalSum or
            // orderRevenue.
            eventValue.put(AFInAppEventParameterName.REVENUE, revenue)
            eventValue.put(AFInAppEventParameterName.CONTENT_ID, orderId)
            eventValue.put(AFInAppEventParameterName.CURRENCY, "RUB")
            AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, eventValue)
        }

        /**
         * Maps an ordered offer to a GA ecommerce product: the offer id becomes the product id,
         * and remainsCount becomes the quantity.
         */
        private fun generateProductForAction(offerAvailable: OfferAvailable): com.google.android.gms.analytics.ecommerce.Product {
            var currentPrice = 0.0
            // If converting the price throws, the stack trace is printed and the product is sent
            // with price 0.0 instead of the hit failing.
            try {
                currentPrice = offerAvailable.currentPrice.toDouble()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            return com.google.android.gms.analytics.ecommerce.Product()
                    .setId("" + offerAvailable.offerId)
                    .setName(offerAvailable.productName)
                    .setPrice(currentPrice)
                    .setQuantity(offerAvailable.remainsCount)
        }

        /**
         * Requires the Application to be App, otherwise the cast throws ClassCastException. All GA
         * hits go through App.getTracker().
         */
        private fun getApplicationTracker(activity: Activity): Tracker {
            // The cast is the only link between this class and App; every GA hit in this class
            // shares that one tracker.
            val application = activity.application as App
            return application.tracker
        }

        private fun getApplicationTracker(application: Application): Tracker {
            // Same cast rule as the Activity overload; any other Application subclass throws
            // ClassCastException.
            return (application as App).tracker
        }

        /**
         * The value as JSON string content: quotes, backslashes and control characters escaped.
         */
        private fun escapeJson(value: Any?): String = JSONObject.quote(value.toString()).let { it.substring(1, it.length - 1) }

        /**
         * Builds the Yandex parameter JSON by concatenation, each text value escaped. Example with
         * delivery "courier", one offer 7 "Toy" x2 at 99.0, order 5,
         * revenue 198: {"courier":{"payment_type":"cash", "items":{"7":{"name":"Toy",
         * "quantity":"2", "price":"99.0"}}, "order":{"order_id":"5", "total_price":"198"}}}
         */
        fun getYandexOrderParamContentString(orderId: Long, orderedOfferList: List<OfferAvailable>?, orderRevenue: Int, paymentType: String, deliveryType: String): String {
            // The delivery type becomes the top-level key, and everything else sits inside its
            // object.
            var paramString = "{\"" + escapeJson(deliveryType) + "\":{"

            // The payment type is always present and comes first, so each later section starts
            // with ", ".
            paramString += "\"payment_type\":\"${escapeJson(paymentType)}\""

            // A null or empty list leaves out the "items" key entirely instead of writing an empty
            // object.
            if (orderedOfferList != null && orderedOfferList.size > 0) {
                paramString += ", \"items\":{"
                // The flag puts a comma before every entry except the first. For example, three
                // offers give {a},{b},{c}.
                var first = true
                for (offerAvailable in orderedOfferList) {
                    if (!first) {
                        paramString += ","
                    }
                    // offerId, remainsCount and currentPrice are written through their string
                    // forms; only the product name goes through escapeJson.
                    paramString += "\"" + offerAvailable.offerId + "\":" +
                            "{" +
                            "\"name\":\"" + escapeJson(offerAvailable.productName) +
                            "\", \"quantity\":\"" + offerAvailable.remainsCount +
                            "\", \"price\":\"" + offerAvailable.currentPrice +
                            "\"" +
                            "}"

                    first = false
                }
                paramString += "}"
            }
            // The order id is written as a quoted string, for example 5 gives "5".
            paramString += ", \"order\":{" +
                    "\"order_id\":\"" + orderId + "\""

            // The first brace closes "order", and the last two close the delivery-type object and
            // the root.
            paramString += ", \"total_price\":\"" + orderRevenue + "\"" +
                    "}" +
                    "}}"

            return paramString
        }

        /**
         * Wraps the escaped catalog name, for example "Toys" gives {"catalog":"Toys"}.
         */
        fun getYandexProductListParamContentString(catalogName: String): String {
            return "{\"catalog\":\"" + escapeJson(catalogName) + "\"" +
                    "}"
        }

        /**
         * Uses the product id as the key. For example, id "7", name "Toy", catalog "Kids" and
         * brand "B" give {"7":{"catalog":"Kids", "name":"Toy", "brand":"B"}}.
         */
        fun getYandexProductParamContentString(productId: String, productName: String, catalogName: String, brand: String): String {
            return "{\"${escapeJson(productId)}\":" +
                    "{\"catalog\":\"" + escapeJson(catalogName) +
                    "\", \"name\":\"" + escapeJson(productName) +
                    "\", \"brand\":\"" + escapeJson(brand) + "\"" +
                    "}" +
                    "}"
        }

        /**
         * Same escaped concatenation as the order string. This overload adds the price as a
         * quoted Double string.
         */
        fun getYandexProductParamContentString(productId: String, productName: String, price: Double, catalogName: String, brand: String): String {
            // The price is written through Double's string form, for example 99.0 gives "99.0".
            // Key order here is name, price, catalog, brand.
            return "{\"${escapeJson(productId)}\":" +
                    "{\"name\":\"" + escapeJson(productName) +
                    "\", \"price\":\"" + price +
                    "\", \"catalog\":\"" + escapeJson(catalogName) +
                    "\", \"brand\":\"" + escapeJson(brand) + "\"" +
                    "}" +
                    "}"
        }
    }
}
