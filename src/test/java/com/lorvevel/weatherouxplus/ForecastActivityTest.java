/*
 * Follows the path from MainActivity's forecast button to ForecastActivity, checking the five rows
 * and the details against per-day preferences written up front. The intent that MainActivity
 * starts is replayed into a new ForecastActivity, and clicking a row then switches the details to
 * that day.
 */
package com.lorvevel.weatherouxplus;

import static com.lorvevel.weatherouxplus.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ForecastActivityTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Index d-1 feeds cloud d; volcano is not a known name, so row 4 must show the error glyph.
     */
    final String[] clouds = {"rain", "cloudy", "snow", "volcano", "clear-day"};

    @Test
    public void forecastButtonOpensFiveDaysAndRowsChooseTheDay() {
        // Each day's values come from its number, e.g. day 3 gets low 13, high 23, humidity 63,
        // wind 3.5, sunrise 07:03 and sunset 16:13, so a mix-up between days fails an assertion.
        for (int day = 1; day <= 5; day++) {
            SettingsActivity.putPrefInt("mintemp" + day, 10 + day, app);
            SettingsActivity.putPrefInt("maxtemp" + day, 20 + day, app);
            MainActivity.putPref("cloud" + day, clouds[day - 1], app);
            MainActivity.putPref("hum" + day, String.valueOf(60 + day), app);
            MainActivity.putPref("wind" + day, day + ".5", app);
            MainActivity.putPref("rise" + day, "07:0" + day, app);
            MainActivity.putPref("set" + day, "16:1" + day, app);
        }
        MainActivity.putPref("clouds", "snow", app);
        // Unit 1 makes the details show mph.
        SettingsActivity.putPrefInt("unit", 1, app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.forecastButton).performClick();
        // Advances the main looper 200 ms before reading the intent the click started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ForecastActivity.class.getName(), intent.getComponent().getClassName());
        ForecastActivity forecast = Robolectric.buildActivity(ForecastActivity.class, intent).setup().get();

        SimpleDateFormat dayName = new SimpleDateFormat("EEE");
        Calendar calendar = Calendar.getInstance();
        assertEquals(dayName.format(calendar.getTime()), text(forecast, R.id.d1));
        // Adding two days gives the third row's date, because row 1 is today.
        calendar.add(Calendar.DAY_OF_YEAR, 2);
        assertEquals(dayName.format(calendar.getTime()), text(forecast, R.id.d3));
        // Rows show high before low: day 1 reads 21° / 11° and day 5 reads 25° / 15°.
        assertEquals("21\u00b0 / 11\u00b0", text(forecast, R.id.t1));
        assertEquals("25\u00b0 / 15\u00b0", text(forecast, R.id.t5));
        assertEquals(app.getString(R.string.weather_snowy), text(forecast, R.id.w3));
        assertEquals(app.getString(R.string.weather_error), text(forecast, R.id.w4));
        assertEquals(app.getString(R.string.weather_sunny), text(forecast, R.id.w5));
        // The expected color follows the name MainActivity stored for the snow condition set
        // above, which setColors reads back.
        assertEquals(0xff00bcd4, ((ColorDrawable) forecast.findViewById(R.id.LL1).getBackground()).getColor());

        // Before any tap, the details show day 1.
        assertEquals("11\u00b0", text(forecast, R.id.lT));
        assertEquals("21\u00b0", text(forecast, R.id.hT));
        assertEquals(app.getString(R.string.weather_rainy), text(forecast, R.id.w));
        assertEquals("61%", text(forecast, R.id.humidityText));
        assertEquals("1.5 mph", text(forecast, R.id.windText));

        // Clicking row 3 calls showDay(3), so every detail switches to day 3's values.
        forecast.findViewById(R.id.rect3).performClick();
        assertEquals("13\u00b0", text(forecast, R.id.lT));
        assertEquals(app.getString(R.string.weather_snowy), text(forecast, R.id.w));
        assertEquals("63%", text(forecast, R.id.humidityText));
        assertEquals("3.5 mph", text(forecast, R.id.windText));
        assertEquals("07:03", text(forecast, R.id.sunriseText));
        assertEquals("16:13", text(forecast, R.id.sunsetText));
    }
}
