/*
 * Checks MainActivity's display of stored weather and the settings screen reached from it,
 * including its donate button, under Robolectric. mainWith writes the current-weather preferences
 * and builds MainActivity. openSettings goes on from there: it clicks the settings button and
 * builds SettingsActivity from the intent that click starts. text is a static helper that the
 * other test classes import too.
 */
package com.lorvevel.weatherouxplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lorvevel.weatherouxplus.util.IabHelper;
import com.lorvevel.weatherouxplus.util.IabResult;
import com.lorvevel.weatherouxplus.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the condition changes between tests; the other values are fixed so tests can compare
     * them as plain strings.
     */
    MainActivity mainWith(String clouds) {
        MainActivity.putPref("clouds", clouds, app);
        MainActivity.putPref("temp", "21\u00b0", app);
        MainActivity.putPref("humidity", "50.0%", app);
        MainActivity.putPref("wind", "12.5 km/h", app);
        MainActivity.putPref("pressure", "1012", app);
        MainActivity.putPref("c", "Kent, GB", app);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        // The view with this id must be a TextView, or the cast throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens SettingsActivity the way MainActivity's settings button does. */
    SettingsActivity openSettings(String clouds) {
        MainActivity main = mainWith(clouds);
        main.findViewById(R.id.settingsButton).performClick();
        // Robolectric does not start the activity by itself, so the intent is taken from the
        // shadow and the activity is built here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void mainScreenShowsStoredWeather() {
        MainActivity main = mainWith("rain");

        assertEquals("Rain", text(main, R.id.weatherStatus));
        assertEquals("Don't forget your umbrella!", text(main, R.id.weatherComment));
        assertEquals(app.getString(R.string.weather_rainy), text(main, R.id.weatherIcon));
        assertEquals("21\u00b0", text(main, R.id.tempLabel));
        assertEquals("50.0%", text(main, R.id.humidityText));
        assertEquals("12.5 km/h", text(main, R.id.windText));
        assertEquals("1012", text(main, R.id.pressureText));
        assertEquals("Kent, GB", text(main, R.id.countryLabel));
        assertTrue(text(main, R.id.timeLabel).startsWith("Last Updated: "));
        // Rain gives the blue theme, and MainActivity writes that name to the color preference
        // that ForecastActivity later reads.
        assertEquals(0xff2196f3, ((ColorDrawable) main.findViewById(R.id.LL).getBackground()).getColor());
        assertEquals("blue", MainActivity.getPref("color", app));
    }

    @Test
    public void unknownConditionShowsErrorGlyph() {
        MainActivity main = mainWith("volcano");

        // An unknown condition gets -- in both text fields and the error glyph.
        assertEquals("--", text(main, R.id.weatherStatus));
        assertEquals("--", text(main, R.id.weatherComment));
        assertEquals(app.getString(R.string.weather_error), text(main, R.id.weatherIcon));
    }

    @Test
    public void windConditionReadsWindy() {
        MainActivity main = mainWith("wind");

        assertEquals("Windy", text(main, R.id.weatherStatus));
        assertEquals("Hold your hair down!", text(main, R.id.weatherComment));
    }

    @Test
    public void settingsFollowColorAndSwitchUnits() {
        SettingsActivity settings = openSettings("fog");
        // Settings takes its background from the stored color, here the one MainActivity chose for
        // fog.
        assertEquals(0xff4caf50, ((ColorDrawable) settings.findViewById(R.id.SettingsLayout).getBackground()).getColor());

        // Imperial stores unit 1 and metric stores 2, and each click starts FetchActivity again.
        settings.findViewById(R.id.imperialButton).performClick();
        assertEquals(1, SettingsActivity.getPrefInt("unit", app));
        assertEquals(FetchActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.metricButton).performClick();
        assertEquals(2, SettingsActivity.getPrefInt("unit", app));
        assertEquals(FetchActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Back is handled by the settings screen and leads to MainActivity.
        assertTrue(settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.trickButton).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Congrats, you found the secret button"));
    }

    @Test
    public void donateIsUnpaidUnlessTheTestPays() {
        SettingsActivity settings = openSettings("rain");
        final List<String> consumed = new ArrayList<>();
        // Replacing the listener lets the test record which purchases were consumed successfully.
        settings.mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (result.isSuccess()) consumed.add(purchase.getSku());
            }
        };

        // Without payment the billing helper fails the purchase flow, so nothing reaches
        // consumption.
        settings.findViewById(R.id.donateButton).performClick();
        assertTrue(consumed.isEmpty());

        // The paid flag is static, so the finally block clears it even if the click throws.
        IabHelper.setPaidForTesting(true);
        try {
            settings.findViewById(R.id.donateButton).performClick();
        } finally {
            IabHelper.setPaidForTesting(false);
        }
        // One paid click consumes only the donate item.
        assertEquals("[donate]", consumed.toString());
    }
}
