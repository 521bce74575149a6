/*
 * Static helpers with no state: filling a DisplayMetrics from a display, sizing a banner and
 * building its request, and joining values into one string.
 */
package app.util;

import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Small helpers shared by the screens: screen metrics, the banner request and string joining.
 */
public class StringUtils {

    /** The display's current metrics, in a new object. */
    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics writes into the passed object, so the fresh instance comes back holding the
        // display's values.
        display.getMetrics(metrics);
        return metrics;
    }

    /** Sets the banner's size and returns a new, empty request for it. */
    public static AdRequest buildAdRequest(AdView adView, AdSize adSize) {
        adView.setAdSize(adSize);
        return new AdRequest.Builder().build();
    }

    /** The parts' string forms one after the other, e.g. ("0", 5) gives "05". */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // append(Object) goes through String.valueOf, so a null part adds "null", and no parts
            // at all give "".
            sb.append(part);
        }
        return sb.toString();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
