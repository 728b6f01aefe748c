/*
 * Builds a five-day forecast screen only from values a fetch has already stored in preferences; it
 * makes no network call of its own. onCreate fills each of the five rows from the per-day keys
 * with suffixes 1 to 5. It sets each row's click to call showDay with that row's day number, then
 * shows day 1 and applies the stored color name through setColors. The rows and showDay share
 * iconFor to turn a stored condition name into a glyph string resource. The view fields are found
 * in onCreate, so showDay and setColors depend on it having run first.
 */
package com.lorvevel.weatherouxplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shows the five stored forecast days, today first, one row each, and the chosen day's details
 * below them. Day 1 is chosen on opening; tapping a row chooses its day.
 */
public class ForecastActivity extends Activity {

    /**
     * The four id tables run in parallel: index i in each names a part of row i+1, so they must
     * keep the same length of five and the same order.
     */
    static final int[] RECT_IDS = {R.id.rect1, R.id.rect2, R.id.rect3, R.id.rect4, R.id.rect5};
    static final int[] DAY_IDS = {R.id.d1, R.id.d2, R.id.d3, R.id.d4, R.id.d5};
    static final int[] ICON_IDS = {R.id.w1, R.id.w2, R.id.w3, R.id.w4, R.id.w5};
    static final int[] TEMP_IDS = {R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5};

    /**
     * Found once in onCreate; showDay and setColors write to these fields, so they must not be
     * called before onCreate has set them.
     */
    LinearLayout LL1;
    TextView lowText, weatherIcon, highText, humidityText, windText, sunriseText, sunsetText;
    Typeface climacons, robotoThin, robotoLight;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forecast);
        LL1 = (LinearLayout) findViewById(R.id.LL1);
        lowText = (TextView) findViewById(R.id.lT);
        weatherIcon = (TextView) findViewById(R.id.w);
        highText = (TextView) findViewById(R.id.hT);
        humidityText = (TextView) findViewById(R.id.humidityText);
        windText = (TextView) findViewById(R.id.windText);
        sunriseText = (TextView) findViewById(R.id.sunriseText);
        sunsetText = (TextView) findViewById(R.id.sunsetText);
        // The glyph strings that iconFor picks are shown in the Climacons face set on the icon
        // views below.
        climacons = Typeface.createFromAsset(getAssets(), "fonts/Climacons.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
        robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        weatherIcon.setTypeface(climacons);
        ((TextView) findViewById(R.id.sunriseIcon)).setTypeface(climacons);
        ((TextView) findViewById(R.id.sunsetIcon)).setTypeface(climacons);
        lowText.setTypeface(robotoThin);
        highText.setTypeface(robotoThin);
        humidityText.setTypeface(robotoLight);
        windText.setTypeface(robotoLight);
        sunriseText.setTypeface(robotoLight);
        sunsetText.setTypeface(robotoLight);

        // Row n shows the day n-1 days after today.
        Calendar calendar = Calendar.getInstance();
        // Uses the default locale's short day name, such as Mon; the calendar moves only after a
        // row's name is set.
        SimpleDateFormat dayName = new SimpleDateFormat("EEE");
        for (int i = 0; i < 5; i++) {
            // A fresh final copy is needed on each pass because the click listener captures it and
            // i keeps changing; keys count days from 1, not 0.
            final int day = i + 1;
            TextView dayText = (TextView) findViewById(DAY_IDS[i]);
            TextView iconText = (TextView) findViewById(ICON_IDS[i]);
            TextView tempText = (TextView) findViewById(TEMP_IDS[i]);
            dayText.setTypeface(robotoLight);
            iconText.setTypeface(climacons);
            tempText.setTypeface(robotoLight);
            dayText.setText(dayName.format(calendar.getTime()));
            // Each row reads the same keys as showDay with its own suffix, e.g. cloud3, maxtemp3
            // and mintemp3 for the third row.
            iconText.setText(iconFor(FetchActivity.getPref("cloud" + day, getApplicationContext())));
            // High comes first, then low: with maxtemp1 21 and mintemp1 11 the first row reads 21°
            // / 11°.
            tempText.setText(FetchActivity.getPrefInt("maxtemp" + day, getApplicationContext()) + "\u00b0 / "
                    + FetchActivity.getPrefInt("mintemp" + day, getApplicationContext()) + "\u00b0");
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            findViewById(RECT_IDS[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDay(day);
                }
            });
        }
        // Fills the details for today before any row has been tapped, then colors the screen once
        // all views are set.
        showDay(1);
        setColors(FetchActivity.getPref("color", getApplicationContext()));
    }

    /**
     * Fills the details below the rows from day n's stored values (n from 1 to 5).
     */
    public void showDay(int n) {
        // n is not checked; it is only joined onto the key names.
        lowText.setText(FetchActivity.getPrefInt("mintemp" + n, getApplicationContext()) + "\u00b0");
        highText.setText(FetchActivity.getPrefInt("maxtemp" + n, getApplicationContext()) + "\u00b0");
        weatherIcon.setText(iconFor(FetchActivity.getPref("cloud" + n, getApplicationContext())));
        // Humidity and wind are stored as bare text and get their units here; with hum1 62, day 1
        // shows 62%.
        humidityText.setText(FetchActivity.getPref("hum" + n, getApplicationContext()) + "%");
        // Unit 1 fetched "us" units, in mph; any other fetched "ca" units, in km/h.
        String windUnit = SettingsActivity.getPrefInt("unit", getApplicationContext()) == 1 ? " mph" : " km/h";
        // With unit 1 and wind2 2.5 stored, day 2 shows 2.5 mph.
        windText.setText(FetchActivity.getPref("wind" + n, getApplicationContext()) + windUnit);
        sunriseText.setText(FetchActivity.getPref("rise" + n, getApplicationContext()));
        sunsetText.setText(FetchActivity.getPref("set" + n, getApplicationContext()));
    }

    /**
     * Maps an icon name to its glyph as MainActivity.setWeather does; any other name gives the
     * error glyph.
     */
    static int iconFor(String cloud) {
        // A switch on a null String throws NullPointerException, so the caller must pass a
        // non-null name.
        switch (cloud) {
            case "clear-day": return R.string.weather_sunny;
            case "clear-night": return R.string.weather_clear_night;
            case "partly-cloudy-day": return R.string.weather_partly_cloudy;
            case "partly-cloudy-night": return R.string.weather_partly_cloudy_night;
            // cloudy and fog share one glyph by falling through, as do sleet and hail.
            case "cloudy":
            case "fog": return R.string.weather_cloudy;
            case "wind": return R.string.weather_wind;
            case "rain": return R.string.weather_rainy;
            case "snow": return R.string.weather_snowy;
            case "sleet":
            case "hail": return R.string.weather_hail;
            case "tornado": return R.string.weather_tornado;
            case "thunderstorm": return R.string.weather_smoke;
            default: return R.string.weather_error;
        }
    }

    /**
     * Tints the background with R.color.<color> and the status bar with <color>dark, the names
     * MainActivity stores; a name that is not one of them gets blue, as MainActivity's last branch.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void setColors(String color) {
        // getIdentifier returns 0 when no color resource has the name. If either lookup fails,
        // both fall back together, so the background and status bar always come from the same
        // color pair.
        int background = getResources().getIdentifier(color, "color", getPackageName());
        int dark = getResources().getIdentifier(color + "dark", "color", getPackageName());
        if (background == 0 || dark == 0) {
            background = R.color.blue;
            dark = R.color.bluedark;
        }
        // getColor(int) without a theme is the deprecated form, which is why the method suppresses
        // deprecation warnings.
        LL1.setBackground(new ColorDrawable(getResources().getColor(background)));
        // Status bar coloring exists only from Lollipop on; on earlier versions only the
        // background changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor has an effect only when the window draws system bar backgrounds
            // and the status bar is not translucent, hence both flag changes first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(dark));
        }
    }
}
