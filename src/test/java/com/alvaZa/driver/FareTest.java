/*
 * Checks the fare rules of CarFareInfoData through Utility.calculateTotalFare, with a start price
 * of 30 and 8 per km read from JSON strings.
 */
package com.alvaZa.driver;

import com.alvaZa.driver.model.CarFareInfoData;
import com.alvaZa.driver.view.utilities.Utility;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FareTest {

    private static double fare(String json, double km) {
        return Utility.calculateTotalFare(km * 1000,
                new Gson().fromJson("{price_fare:'30',price_km:'8'," + json + "}", CarFareInfoData.class));
    }

    private static final String BANDS = "fare_type:km_range,km_range_from:['0','5','10'],"
            + "km_range_to:['5','10','x'],km_price:['10','8','6']";

    @Test
    public void fixedFareChargesEveryKilometreAtOnePrice() {
        assertEquals(30 + 8 * 2.5, fare("fare_type:fixed", 2.5), 1e-9);
    }

    @Test
    public void bandsChargeEachKilometreInsideItsBand() {
        assertEquals(30 + 50, fare(BANDS, 5), 1e-9);
        assertEquals(30 + 50 + 40, fare(BANDS, 10), 1e-9);
        // 12 km crosses all three bands: 5 × 10 + 5 × 8 + 2 × 6 = 102 on top of 30, so the last
        // band with its non-numeric upper bound is charged as open.
        assertEquals(30 + 102, fare(BANDS, 12), 1e-9);
    }

    @Test
    public void missingOrEmptyBandsChargeTheStartPriceOnly() {
        // Without bands, only the start price is charged.
        assertEquals(30, fare("fare_type:km_range", 12), 1e-9);
        assertEquals(30, fare("fare_type:km_range,km_range_from:[],km_range_to:[],km_price:[]", 12), 1e-9);
    }
}
