/*
 * Converts and merges lists of Offer objects. toOfferAvailableList copies fields into new
 * OfferAvailable items, and getRequestCounts and getOfferIds each pull one field in list order.
 * containsOffer and addOrUpdateOffer match offers by id, and addOrUpdateOffer changes the caller's
 * list in place. A null input list gives an empty result, false, or no change.
 */
package ru.norrilia.app.korablikandroid.util;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.app.korablikandroid.data.Offer;
import ru.norrilia.app.korablikandroid.data.OfferAvailable;

public class OfferUtils {
    public static List<OfferAvailable> toOfferAvailableList(List<Offer> offerList){
        List<OfferAvailable> list = new ArrayList<>();
        if(offerList == null || offerList.size() == 0){
            return list;
        }

        for(Offer offer: offerList){
            OfferAvailable offerAvailable = new OfferAvailable();
            offerAvailable.setOfferId(offer.getOfferId());
            offerAvailable.setProductName(offer.getName());
            offerAvailable.setPreviewPicture(offer.getPreviewPicture());
            offerAvailable.setDefaultPrice(offer.getDefaultPrice());
            // The offer's final price becomes the current price, while defaultPrice is copied as
            // is.
            offerAvailable.setCurrentPrice(offer.getFinalPrice());
            offerAvailable.setSizeName(offer.getSizeName());
            offerAvailable.setRequestCount(offer.getRequestCount());
            offerAvailable.setRemainsCount(offer.getRemainsCount());
            offerAvailable.setPromoMessage(offer.getPromoMessage());
            offerAvailable.setActionList(offer.getActionList());
            list.add(offerAvailable);
        }
        return list;
    }

    /**
     * The result is index-aligned with offerList, so getRequestCounts(x).get(i) and
     * getOfferIds(x).get(i) describe the same offer.
     */
    public static List<Integer> getRequestCounts(List<Offer> offerList){
        List<Integer> list;
        if(offerList == null){
            list = new ArrayList<>();
        }else{
            list = new ArrayList<>();
            for(Offer offer: offerList){
                list.add(offer.getRequestCount());
            }
        }
        return list;
    }

    public static List<Integer> getOfferIds(List<Offer> offerList){
        List<Integer> list;
        if(offerList == null){
            list = new ArrayList<>();
        }else{
            list = new ArrayList<>();
            for(Offer offer: offerList){
                list.add(offer.getOfferId());
            }
        }
        return list;
    }

    public static boolean containsOffer(Offer offer, List<Offer> offers){
        if(offers == null || offers.size() == 0){
            return false;
        }
        for(Offer of: offers){
            // Membership depends on the id alone; no other field is compared.
            if(of.getOfferId() == offer.getOfferId()){
                return true;
            }
        }
        return false;
    }

    public static void addOrUpdateOffer(Offer offer, List<Offer> offers){
        if(offers == null){
            return;
        }
        if(!containsOffer(offer, offers)){
            offers.add(offer);
        }else{
            // For a known id, only the request count of the first match is updated, and the passed
            // object is not added, so its other fields are dropped. For example, if the list holds
            // id 7 with count 1, passing id 7 with count 3 sets that entry to 3.
            for(Offer offer1: offers){
                if(offer1.getOfferId() == offer.getOfferId()){
                    offer1.setRequestCount(offer.getRequestCount());
                    break;
                }
            }
        }
    }
}
