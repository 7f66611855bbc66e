/*
 * Holds one vehicle category's fare settings as parsed by Gson and turns them into fare figures.
 * Prices are kept as strings and parsed only inside getBaseFare and getFareEstimate, so a value
 * that is not a number fails there with NumberFormatException. A fareType of "fixed" uses the flat
 * per-km price; any other value uses the tiered lists.
 */
package com.alvaZa.driver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CarFareInfoData {

@SerializedName("categoryname")
@Expose
private String categoryName;
@SerializedName("max_size")
@Expose
private String maxSize;
@SerializedName("Logo")
@Expose
private String logo;
@SerializedName("Marker")
@Expose
private String marker;
@SerializedName("fare_type")
@Expose
private String fareType;
@SerializedName("price_km")
@Expose
private String priceKm;
@SerializedName("price_minute")
@Expose
private String priceMinute;
@SerializedName("price_fare")
@Expose
private String priceFare;
@SerializedName("prime_time_precentage")
@Expose
private String primeTimePrecentage;
/**
 * Parallel lists indexed by tier; only kmRangeTo and kmPrice feed the estimate, and kmRangeFrom is
 * only checked for being present and non-empty.
 */
@SerializedName("km_range_from")
@Expose
private List<String> kmRangeFrom = null;
@SerializedName("km_range_to")
@Expose
private List<String> kmRangeTo = null;
@SerializedName("km_price")
@Expose
private List<String> kmPrice = null;
@SerializedName("is_subscribed")
@Expose
private String isSubscribed;
@SerializedName("remaining_km")
@Expose
private Float remaining_km;
public String getCategoryName() {
return categoryName;
}

public void setCategoryName(String categoryName) {
this.categoryName = categoryName;
}

public String getMaxSize() {
return maxSize;
}

public void setMaxSize(String maxSize) {
this.maxSize = maxSize;
}

public String getLogo() {
return logo;
}

public void setLogo(String logo) {
this.logo = logo;
}

public String getMarker() {
return marker;
}

public void setMarker(String marker) {
this.marker = marker;
}

public String getFareType() {
return fareType;
}

public void setFareType(String fareType) {
this.fareType = fareType;
}

public String getPriceKm() {
return priceKm;
}

public void setPriceKm(String priceKm) {
this.priceKm = priceKm;
}

public String getPriceMinute() {
return priceMinute;
}

public void setPriceMinute(String priceMinute) {
this.priceMinute = priceMinute;
}

public String getPriceFare() {
return priceFare;
}

public void setPriceFare(String priceFare) {
this.priceFare = priceFare;
}

public String getPrimeTimePrecentage() {
return primeTimePrecentage;
}

public void setPrimeTimePrecentage(String primeTimePrecentage) {
this.primeTimePrecentage = primeTimePrecentage;
}

public List<String> getKmRangeFrom() {
return kmRangeFrom;
}

public void setKmRangeFrom(List<String> kmRangeFrom) {
this.kmRangeFrom = kmRangeFrom;
}

public List<String> getKmRangeTo() {
return kmRangeTo;
}

public void setKmRangeTo(List<String> kmRangeTo) {
this.kmRangeTo = kmRangeTo;
}

public List<String> getKmPrice() {
return kmPrice;
}

public void setKmPrice(List<String> kmPrice) {
this.kmPrice = kmPrice;
}

    private double getFare(double curFare, double distance, int i) {
        double to = Integer.parseInt(kmRangeTo.get(i));
        if(distance <= to) {
            double kmprice =   Integer.parseInt(kmPrice.get(i));
            curFare += distance * kmprice;
        }
        else {
            if(i+1 <= kmPrice.size()-1)
            {   double kmprice =   Integer.parseInt(kmRangeTo.get(i))-Integer.parseInt(kmRangeTo.get(i+i));
                curFare = getFare(curFare, distance-kmprice, i+1) + (Integer.parseInt(curFare + kmPrice.get(i))  * kmprice);
            }
        }
        return curFare;
    }

    /**
     * Fixed fares add priceKm to priceFare; tiered fares add the first tier's price instead. Every
     * value used must be an integer string, and fareType must be set.
     */
    public Double getBaseFare() {

        Integer fare = 0;
        if(fareType.equals("fixed")) {
            fare = Integer.parseInt(priceFare) + Integer.parseInt(priceKm);
        }
        else {
            fare = Integer.parseInt(priceFare) + Integer.parseInt(kmPrice.get(0));
        }

        return Double.valueOf(fare);
    }

    /**
     * A fixed fare is distance times priceKm plus priceFare; for example 12 km at 8 per km with 50
     * base gives 146.
     */
    public Double getFareEstimate(double distance) {

        Double fare = 0.0;

        if(fareType.equals("fixed")) {
            fare = distance * Integer.parseInt(priceKm) + Integer.parseInt(priceFare);
        }
        else {
            fare = Double.parseDouble(priceFare);
            // Missing or empty tier data leaves only the base fare.
            if(kmRangeFrom == null || kmRangeTo==null || kmPrice == null
                    || kmRangeFrom.size() <=0 || kmRangeTo.size() <= 0  || kmPrice.size()<=0) {
                return fare;
            }

            // The last tier is made open-ended: its kmRangeTo value is replaced by
            // Integer.MAX_VALUE, so distances beyond every listed bound are still charged. kmPrice
            // needs at least as many entries as kmRangeTo.
            ArrayList<Integer> allRange = new ArrayList<>();
            for(int i = 0; i< kmRangeTo.size(); i++) {
                if( i == kmRangeTo.size() - 1) {
                    allRange.add(Integer.MAX_VALUE);
                    break;
                }
                allRange.add(Integer.parseInt(kmRangeTo.get(i)));
            }

            // Charges each tier only for the distance that falls inside it. For kmRangeTo
            // ["5","10","20"], kmPrice ["10","8","6"], base 50 and 12 km: 5×10 brings it to 100,
            // then 5×8 to 140, then 2×6 to 152. A distance of 0 adds nothing and returns the base.
            for(int i = 0; i< allRange.size(); i++) {
                double tmpDist = Math.min(distance, allRange.get(i));
                if(i > 0) tmpDist -= allRange.get(i -1);
                fare += (tmpDist  * Double.parseDouble(kmPrice.get(i)));
                if(distance > allRange.get(i)) continue;
                break;
            }

        }

        return fare;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed (String isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public Float getRemaining_km() {
        return remaining_km;
    }

    public void setRemaining_km(Float remaining_km) {
        this.remaining_km = remaining_km;
    }
}
