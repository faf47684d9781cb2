/*
 * Holds one catalog product as Gson maps it from JSON and as Java serialization carries it, since
 * the class is Serializable. Keys come from each @SerializedName; fields without one match a JSON
 * key spelled like the field itself. Field initialisers such as quantum = 1, vendorCode = "" and
 * the empty image and video lists stay in place when a response lacks that key. Most accessors
 * return or store values unchanged, list references included. Four do more: getId falls back
 * between two ids, getName rewrites the stored name, getPriceWithQuantum builds a display string,
 * and getBrand and getTrademark both read trademark.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.norrilia.app.korablikandroid.util.ProductUtils;

/**
 * Gson leaves the static PRICE_TYPE_* constants out by default, and Java serialization skips
 * static fields, so neither ever reads or writes them as data.
 */
public class Product implements Serializable {

    private int id;

    /**
     * Fallback id that getId returns when id is 0; it has no setter, so only deserialization fills
     * it.
     */
    @SerializedName("product_id")
    private int productId;

    //Основное фото
    @SerializedName("preview_picture")
    private String previewPicture;

    //Список фотографий
    @SerializedName("product_pictures")
    private List<String> imageUrls = new ArrayList<>();

    //Список видео, привязанных к товару
    @SerializedName("video_urls")
    private List<String> videoUrls = new ArrayList<>();

    //Наименование товара
    @SerializedName("product_name")
    private String name;

    //Текущая цена товара
    @SerializedName("current_price")
    private float price;

    /**
     * Read from "previous_price"; like the other prices it is a float, and 0 when the key is
     * absent.
     */
    @SerializedName("previous_price")
    private float oldPrice;

    /**
     * Read from "special_price"; nothing in this class compares it with price or oldPrice.
     */
    @SerializedName("special_price")
    private float specialPrice;

    //Можно ли купить товар
    @SerializedName("in_stock")
    private boolean isInStock;

    /**
     * Gson fills this from "favorite"; setInFavorite can later overwrite it.
     */
    @SerializedName("favorite")
    private boolean isInFavorite;


    //Начисленные бонусы ("0", если бонусы не начислены)
    private int bonuses = 0;

    //Артикул товара
    @SerializedName("product_code")
    private String vendorCode = "";

    //Артикул товара
    @SerializedName("vendor_code")
    private String developerVendorCode = "";

    //Кол-во товара с учетом кратности закупки
    @SerializedName("quantum")
    private int quantum = 1;

    //Описание
    private String description;

    /**
     * Unannotated, so it maps from a JSON key "model".
     */
    private String model;

    /**
     * Numeric brand key from "brand_id"; the brand's display text lives apart in trademark.
     */
    @SerializedName("brand_id")
    private int brandId;

    //Бренд
    @SerializedName("brand_name")
    private String trademark = "";

    //Состав товара
    @SerializedName("composition")
    private String composition = "";

    /**
     * Kept as a single raw string from "gabarit", separate from the numeric width, height and
     * length fields below.
     */
    @SerializedName("gabarit")
    private String dimensions;

    //Ссылка на страницу товара на сайте
    @SerializedName("product_url")
    private String url = "";

    //Список характеристик
    private List<Characteristic> characteristicList;

    /**
     * Sibling products that differ by colour, each read as a ProductFeaturePicture (product id
     * plus preview picture); null when the key is absent.
     */
    @SerializedName("products_by_color")
    private List<ProductFeaturePicture> productColorList;

    /**
     * Sibling products that differ by taste, with the same picture form as productColorList.
     */
    @SerializedName("products_by_taste")
    private List<ProductFeaturePicture> productTasteList;

    /**
     * Sibling products that differ by package, each a ProductPackageValues carrying a text value;
     * null when absent.
     */
    @SerializedName("product_package_values")
    private List<ProductPackageValues> productPackageValuesList;

    /**
     * Unlike imageUrls, this list has no initialiser, so getActionList returns null when "actions"
     * is missing.
     */
    @SerializedName("actions")
    private List<Action> actionList;

    /**
     * Category name and id (next field) come from "cat_name" and "cat_id".
     */
    @SerializedName("cat_name")
    private String catName;

    @SerializedName("cat_id")
    private int catId;

    /**
     * Starts at 0 and has no JSON key annotation; it is a plain int, apart from the string count
     * field and from quantum.
     */
    private int quantity = 0;

    /**
     * Unannotated, so it maps from a JSON key "offers"; null if absent.
     */
    private List<Offer> offers;

    /**
     * Read from "product_package_name".
     */
    @SerializedName("product_package_name")
    private String packageName;

    /**
     * Kept as a String, unlike the int quantity; unannotated, so it maps from a key "count".
     */
    private String count;

    @SerializedName("size_name")
    private String sizeName;

    /**
     * Read from "offer_id"; 0 when absent.
     */
    @SerializedName("offer_id")
    private int offerId;

    /**
     * Unannotated boolean, so it maps from a JSON key spelled "isHasLike"; separate from
     * isInFavorite.
     */
    private boolean isHasLike;

    /**
     * Unannotated; set only through JSON key "productSectionId" or setProductSectionId.
     */
    private int productSectionId;

    /**
     * The average mark arrives as text from "average_mark"; the float mark field is filled apart
     * from it.
     */
    @SerializedName("average_mark")
    private String rating;

    /**
     * Read from "count_stores".
     */
    @SerializedName("count_stores")
    private int countStores;

    /**
     * Read from "ext_properties"; null when absent.
     */
    @SerializedName("ext_properties")
    private List<ExtraProperties> extraProperties;


    /**
     * Raw text from "price_type"; the constants below give the strings "usual", "sale" and
     * "action".
     */
    @SerializedName("price_type")
    private String priceType;

    public static final String PRICE_TYPE_USUAL = "usual"; // Обычная цена
    public static final String PRICE_TYPE_SALE = "sale"; // Специальная цена
    public static final String PRICE_TYPE_ACTION = "action"; // Товар участвует в акции

    /**
     * Defaults to true, unlike the other booleans here, and keeps that value unless JSON has a key
     * "isAvailable" or setAvailable is called.
     */
    private boolean isAvailable = true;

    /**
     * Gender and the age bounds below are all read as strings, so callers must parse the ages if
     * they need numbers.
     */
    @SerializedName("gender_name")
    private String genderName;

    @SerializedName("age_from")
    private String ageFrom;

    @SerializedName("age_to")
    private String ageTo;

    /**
     * Unannotated; separate from sizeName, which comes from "size_name".
     */
    private String size;

    //Цвет
    @SerializedName("color_name")
    private String color;

    /**
     * Numeric mark with no JSON key annotation, so deserialization fills it only from a key
     * "mark".
     */
    private float mark;

    /**
     * Package-private, with "documents" as its JSON key; null when absent.
     */
    @SerializedName("documents")
    List<String> documentsList;

    /**
     * Ids of accessory products from "accessories", held as boxed Integers.
     */
    @SerializedName("accessories")
    List<Integer> accessoriesIdList;

    /**
     * Read from "delivery_available"; isDelivered below is read from a different key,
     * "is_delivered".
     */
    @SerializedName("delivery_available")
    private boolean deliveryAvailable;

    /**
     * From "bonuses_added"; kept apart from bonuses, which has no annotation and defaults to 0.
     */
    @SerializedName("bonuses_added")
    private int bonusesAdded;

    @SerializedName("vendor_country")
    private String country;
    /**
     * The physical measures width, height, length and weight are unannotated floats, so each maps
     * from a JSON key equal to its field name.
     */
    private float width;
    private String type;
    private float height;
    private float length;
    /**
     * Unlike the float prices above, this price is an int.
     */
    private int cardPrice;

    @SerializedName("reviews_count")
    private int reviewCount;

    @SerializedName("is_delivered")
    private boolean isDelivered;

    private float weight;

    @SerializedName("is_new")
    private boolean isNew;

    /**
     * Unannotated; starts false and changes through setByCart or a JSON key "isByCart".
     */
    private boolean isByCart;

    /**
     * Package-private, read from "promo_message".
     */
    @SerializedName("promo_message")
    String promoMessage;

    /**
     * Starts false; with no key annotation it changes only through setCheckboxSelected or a JSON
     * key "isCheckboxSelected".
     */
    private boolean isCheckboxSelected = false;

    /**
     * Read from "client_token_valid".
     */
    @SerializedName("client_token_valid")
    private boolean clientTokenValid;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this product; the
     * other list getters behave the same way.
     */
    public List<Integer> getAccessoriesIdList() {
        return accessoriesIdList;
    }

    public List<Action> getActionList() {
        return actionList;
    }

    public String getAgeFrom() {
        return ageFrom;
    }

    public String getAgeTo() {
        return ageTo;
    }

    public int getBonuses() {
        return bonuses;
    }

    public int getBonusesAdded() {
        return bonusesAdded;
    }

    /**
     * Returns the same trademark field as getTrademark, so the two getters can never differ.
     */
    public String getBrand() {
        return trademark;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getCardPrice() {
        return cardPrice;
    }

    public int getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public List<Characteristic> getCharacteristicList() {
        return characteristicList;
    }

    public String getColor() {
        return color;
    }

    public String getComposition() {
        return composition;
    }

    public String getCount() {
        return count;
    }

    public int getCountStores() {
        return countStores;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getDeveloperVendorCode() {
        return developerVendorCode;
    }

    public String getDimensions() {
        return dimensions;
    }

    public List<String> getDocumentsList() {
        return documentsList;
    }

    public List<ExtraProperties> getExtraProperties() {
        return extraProperties;
    }

    public String getGenderName() {
        return genderName;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Returns id whenever it is non-zero, else productId. Example: id 0 and product_id 512 give
     * 512; id 7 and product_id 512 give 7.
     */
    public int getId() {
        if(id != 0)
            return id;

        return productId;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public boolean getInStock() {
        return isInStock;
    }

    public float getLength() {
        return length;
    }

    public float getMark() {
        return mark;
    }

    public String getModel() {
        return model;
    }

    /**
     * Replaces every "&quot;" with a double quote and stores the result back into name, so later
     * calls see the cleaned text. Null stays null.
     */
    public String getName() {
        if(name == null){
            return null;
        }
        // replaceAll takes a regular expression; the backslashes only escape "&" and ";", so the
        // pattern matches the literal text "&quot;".
        return this.name = name.replaceAll("\\&quot\\;", "\"");
    }

    public int getOfferId() {
        return offerId;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPreviewPicture() {
        return previewPicture;
    }

    public float getPrice() {
        return price;
    }

    public String getPriceType() {
        return priceType;
    }

    /**
     * Puts a multiplier before the formatted price passed in, not the stored price. Example:
     * quantum 3 gives "3 x " followed by ProductUtils.formatPriceWithCents(price).
     */
    public String getPriceWithQuantum(float price) {
        // Only quantum above 1 adds the prefix; 1, 0 or a negative quantum all give the bare
        // formatted price.
        if (quantum > 1) {
            return quantum + " x " + ProductUtils.formatPriceWithCents(price);
        }

        // Joining with "" makes the result a String whatever formatPriceWithCents returns.
        return "" + ProductUtils.formatPriceWithCents(price);
    }

    public List<ProductFeaturePicture> getProductColorList() {
        return productColorList;
    }

    public List<ProductPackageValues> getProductPackageValuesList() {
        return productPackageValuesList;
    }

    public int getProductSectionId() {
        return productSectionId;
    }

    public List<ProductFeaturePicture> getProductTasteList() {
        return productTasteList;
    }

    public String getPromoMessage() {
        return promoMessage;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getQuantum() {
        return quantum;
    }

    public String getRating() {
        return rating;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public String getSize() {
        return size;
    }

    public String getSizeName() {
        return sizeName;
    }

    public float getSpecialPrice() {
        return specialPrice;
    }

    public String getTrademark() {
        return trademark;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public List<String> getVideoUrls() {
        return videoUrls;
    }

    public float getWeight() {
        return weight;
    }

    public float getWidth() {
        return width;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isByCart() {
        return isByCart;
    }

    public boolean isCheckboxSelected() {
        return isCheckboxSelected;
    }

    public boolean isClientTokenValid() {
        return clientTokenValid;
    }

    public boolean isDelivered() {
        return isDelivered;
    }

    public boolean isDeliveryAvailable() {
        return deliveryAvailable;
    }

    public boolean isHasLike() {
        return isHasLike;
    }

    public boolean isInFavorite() {
        return isInFavorite;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setAccessoriesIdList(List<Integer> accessoriesIdList) {
        this.accessoriesIdList = accessoriesIdList;
    }

    public void setActionList(List<Action> actionList) {
        this.actionList = actionList;
    }

    public void setAgeFrom(String ageFrom) {
        this.ageFrom = ageFrom;
    }

    public void setAgeTo(String ageTo) {
        this.ageTo = ageTo;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void setBonuses(int bonuses) {
        this.bonuses = bonuses;
    }

    public void setBonusesAdded(int bonusesAdded) {
        this.bonusesAdded = bonusesAdded;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setByCart(boolean byCart) {
        isByCart = byCart;
    }

    public void setCardPrice(int cardPrice) {
        this.cardPrice = cardPrice;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCharacteristicList(List<Characteristic> characteristicList) {
        this.characteristicList = characteristicList;
    }

    public void setCheckboxSelected(boolean checkboxSelected) {
        isCheckboxSelected = checkboxSelected;
    }

    public void setClientTokenValid(boolean clientTokenValid) {
        this.clientTokenValid = clientTokenValid;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setComposition(String composition) {
        this.composition = composition;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCountStores(int countStores) {
        this.countStores = countStores;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDelivered(boolean delivered) {
        isDelivered = delivered;
    }

    public void setDeliveryAvailable(boolean deliveryAvailable) {
        this.deliveryAvailable = deliveryAvailable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeveloperVendorCode(String developerVendorCode) {
        this.developerVendorCode = developerVendorCode;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public void setDocumentsList(List<String> documentsList) {
        this.documentsList = documentsList;
    }

    public void setExtraProperties(List<ExtraProperties> extraProperties) {
        this.extraProperties = extraProperties;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public void setHasLike(boolean hasLike) {
        isHasLike = hasLike;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrls(List<String> imageUrls) {
        // Stores the given reference, so the initial empty list is replaced, and null here makes
        // getImageUrls return null.
        this.imageUrls = imageUrls;
    }

    public void setInFavorite(boolean inFavorite) {
        isInFavorite = inFavorite;
    }

    public void setInStock(boolean inStock) {
        isInStock = inStock;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setMark(float mark) {
        this.mark = mark;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Stores the name as given; getName does the "&quot;" replacement later, when first read.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public void setOffers(List<Offer> offers) {
        this.offers = offers;
    }

    public void setOldPrice(float oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPreviewPicture(String previewPicture) {
        this.previewPicture = previewPicture;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setProductColorList(List<ProductFeaturePicture> productColorList) {
        this.productColorList = productColorList;
    }

    public void setProductPackageValuesList(List<ProductPackageValues> productPackageValuesList) {
        this.productPackageValuesList = productPackageValuesList;
    }

    public void setProductSectionId(int productSectionId) {
        this.productSectionId = productSectionId;
    }

    public void setProductTasteList(List<ProductFeaturePicture> productTasteList) {
        this.productTasteList = productTasteList;
    }

    public void setPromoMessage(String promoMessage) {
        this.promoMessage = promoMessage;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Any int is accepted; values of 1 or below make getPriceWithQuantum drop the "N x " prefix.
     */
    public void setQuantum(int quantum) {
        this.quantum = quantum;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public void setSpecialPrice(float specialPrice) {
        this.specialPrice = specialPrice;
    }

    public void setTrademark(String trademark) {
        this.trademark = trademark;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public void setVideoUrls(List<String> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
