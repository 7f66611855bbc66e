package com.alvaZa.driver.view.utilities;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvaZa.driver.model.CarFareInfoData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Distance, fare, duration and date helpers for the trip screens, and the image pickers' file path.
 */
public class Utility {

    /**
     * The file path of a MediaStore image, or null.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Metres from the point to the location; 0 without a location.
     */
    public static double calculateDistance(double lat, double lng, Location location) {
        if (location == null)
            return 0;
        float[] results = new float[1];
        Location.distanceBetween(lat, lng, location.getLatitude(), location.getLongitude(), results);
        return results[0];
    }

    /**
     * The fare for the distance, rounded to paise.
     */
    public static Double calculateTotalFare(double metres, CarFareInfoData carFareInfoData) {
        return Math.round(carFareInfoData.getFareEstimate(metres / 1000) * 100) / 100.0;
    }

    /**
     * "12 min", or "1 h 5 min" from an hour on.
     */
    public static String getEstimatedTime(double seconds) {
        long minutes = Math.round(seconds / 60);
        if (minutes < 60)
            return minutes + " min";
        return minutes / 60 + " h " + minutes % 60 + " min";
    }

    /**
     * "850 m" below a kilometre, "2.35 km" from there.
     */
    public static String getDistance(double metres) {
        if (metres < 1000)
            return String.format(Locale.getDefault(), "%.0f m", metres);
        return String.format(Locale.getDefault(), "%.2f km", metres / 1000);
    }

    /**
     * Epoch seconds as "17 Dec 2026, 04:30 PM".
     */
    public static String getDateForLong(int seconds) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
                .format(new Date(seconds * 1000L));
    }
}
