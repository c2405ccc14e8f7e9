/*
 * Robolectric unit tests for helpers: duration formatting, country lookups, bitmap blurring and
 * NewFlowLayout's row wrapping with chip clicks.
 */
package calvazo.freetubemusic.enjoymusic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calvazo.freetubemusic.enjoymusic.view.NewFlowLayout;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void formatDurationDropsHoursUnderOneHour() {
        // Seconds in: 125 is 2 min 5 s, giving "02:05"; 3725 is 3600 + 120 + 5, so the hour field
        // appears as "01:02:05".
        assertEquals("00:00", Utils.formatDuration(0));
        assertEquals("02:05", Utils.formatDuration(125));
        assertEquals("01:02:05", Utils.formatDuration(3725));
    }

    @Test
    public void countryCodesMapToNamesAndChartCodes() {
        // Name lookup ignores case ("us", "DE"), an unknown code gives an empty name, and an empty
        // code maps to "global".
        assertEquals("United States", CountryUtil.getCountryNameByCode("us"));
        assertEquals("Germany", CountryUtil.getCountryNameByCode("DE"));
        assertEquals("Global", CountryUtil.getCountryNameByCode("GLOBAL"));
        assertEquals("", CountryUtil.getCountryNameByCode("xx"));
        assertEquals("gb", CountryUtil.getCountryCode("gb"));
        assertEquals("global", CountryUtil.getCountryCode("global"));
        assertEquals("global", CountryUtil.getCountryCode(""));
    }

    @Test
    public void blurMixesNeighbouringColours() {
        // Left half black and right half white, so only a blur that mixes neighbours can put the
        // middle pixel's red channel strictly between 40 and 215; the corner must stay fully
        // opaque.
        Bitmap source = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                source.setPixel(x, y, x < 32 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap blurred = BitmapUtils.blur(RuntimeEnvironment.getApplication(), source);
        int middle = Color.red(blurred.getPixel(blurred.getWidth() / 2, blurred.getHeight() / 2));
        assertTrue("middle " + middle, middle > 40 && middle < 215);
        assertEquals(255, Color.alpha(blurred.getPixel(0, 0)));
    }

    @Test
    public void flowLayoutWrapsRowsAndSetsChipClicks() {
        NewFlowLayout layout = new NewFlowLayout(RuntimeEnvironment.getApplication());
        View.OnClickListener click = v -> { };
        // The click listener is set before any child is added, yet the third chip still gets it,
        // so it reaches children added later.
        layout.addTextViewClick(click);
        View[] chips = new View[3];
        for (int i = 0; i < 3; i++) {
            chips[i] = new View(RuntimeEnvironment.getApplication());
            layout.addView(chips[i], new ViewGroup.MarginLayoutParams(40, 10));
        }
        // Width 100 with 40-wide chips: the first two sit at left 0 and 40; the third would end at
        // 120, so it wraps to left 0, top 10, making two 10-high rows and a height of 20.
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());
        assertEquals(40, chips[1].getLeft());
        assertEquals(0, chips[2].getLeft());
        assertEquals(10, chips[2].getTop());
        assertEquals(20, layout.getMeasuredHeight());
        assertTrue(chips[2].hasOnClickListeners());
    }
}
