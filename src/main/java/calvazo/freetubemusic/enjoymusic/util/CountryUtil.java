package calvazo.freetubemusic.enjoymusic.util;

import java.util.Arrays;
import java.util.Locale;

/**
 * Country codes are ISO 3166 alpha-2 codes in any case; "global" stands for the worldwide lists.
 */
public class CountryUtil {

    public static final String GLOBAL = "global";

    /**
     * The English name of the country ("us" gives "United States"), "Global" for "global", and an
     * empty string for any other code.
     */
    public static String getCountryNameByCode(String code) {
        if (code == null) {
            return "";
        }
        if (GLOBAL.equalsIgnoreCase(code)) {
            return "Global";
        }
        if (!isCountry(code)) {
            return "";
        }
        return new Locale("", code.toUpperCase(Locale.US)).getDisplayCountry(Locale.ENGLISH);
    }

    /**
     * The lower-case code of the charts for a stored country code: the code itself when it names a
     * country, else "global".
     */
    public static String getCountryCode(String code) {
        if (code == null || !isCountry(code)) {
            return GLOBAL;
        }
        return code.toLowerCase(Locale.US);
    }

    private static boolean isCountry(String code) {
        return Arrays.asList(Locale.getISOCountries()).contains(code.toUpperCase(Locale.US));
    }
}
