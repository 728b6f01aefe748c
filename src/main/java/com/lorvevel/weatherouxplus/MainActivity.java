/*
 * Shows the current conditions kept in shared preferences. onCreate binds the views and fonts,
 * reads the hardware key flags, wires the settings and forecast buttons, then calls init, which
 * pulls the stored values through FetchActivity.getPref and passes the condition key to
 * setWeather. setWeather picks the label, comment, icon glyph and colors for that key, tints the
 * system bars on Lollipop and later, and stores a color name with putPref. putPref and getPref are
 * static helpers over the private "mysettings" file. The wiggle animation started by the forecast
 * button is cleared in onPause and onDestroy.
 */
package com.lorvevel.weatherouxplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends Activity {

    TextView timeLabel, weatherIcon, weatherStatus, weatherComment, tempLabel, humidityText, windText, pressureText, country;
    ImageView humidityIcon, windIcon, pressureIcon, settingsIcon;
    /**
     * Root layout whose background setWeather replaces with the condition's color.
     */
    LinearLayout LL;
    Button forecastButton, settingsButton, wiggleButton;
    Typeface climacons, robotoThin, robotoLight;
    Animation wiggle;
    /**
     * Holds the last time string formatted by setTime.
     */
    String clock;
    /**
     * Set once in onCreate before init runs. setWeather tints the navigation bar only when this
     * and hasBackKey are both false.
     */
    boolean hasMenuKey;
    boolean hasBackKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which search this layout.
        setContentView(R.layout.activity_main);
        timeLabel = (TextView)findViewById(R.id.timeLabel);
        weatherIcon = (TextView)findViewById(R.id.weatherIcon);
        weatherStatus = (TextView)findViewById(R.id.weatherStatus);
        weatherComment = (TextView)findViewById(R.id.weatherComment);
        tempLabel = (TextView)findViewById(R.id.tempLabel);
        humidityText = (TextView)findViewById(R.id.humidityText);
        windText = (TextView)findViewById(R.id.windText);
        pressureText = (TextView)findViewById(R.id.pressureText);
        humidityIcon = (ImageView)findViewById(R.id.imageView2);
        windIcon = (ImageView)findViewById(R.id.imageView3);
        pressureIcon = (ImageView)findViewById(R.id.imageView4);
        settingsIcon = (ImageView)findViewById(R.id.imageView5);
        LL = (LinearLayout)findViewById(R.id.LL);
        country = (TextView)findViewById(R.id.countryLabel);
        settingsButton = (Button)findViewById(R.id.settingsButton);
        forecastButton = (Button)findViewById(R.id.forecastButton);
        wiggleButton = (Button)findViewById(R.id.wiggleButton);
        // weatherIcon shows string resources drawn in the Climacons font, so the icon depends on
        // this typeface being applied.
        climacons = Typeface.createFromAsset(getAssets(), "fonts/Climacons.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
        robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        timeLabel.setTypeface(robotoThin);
        country.setTypeface(robotoLight);
        weatherIcon.setTypeface(climacons);
        weatherStatus.setTypeface(robotoThin);
        weatherComment.setTypeface(robotoThin);
        tempLabel.setTypeface(robotoThin);
        humidityText.setTypeface(robotoLight);
        windText.setTypeface(robotoLight);
        pressureText.setTypeface(robotoLight);
        // These flags are read here, before init, because setWeather consults them on its first
        // call.
        hasMenuKey = ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey();
        hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // Turns 0 to 360 degrees about the view's own center (0.5 relative on both axes), one turn
        // every 8000 ms. The linear interpolator keeps the speed constant, and the infinite repeat
        // count keeps it spinning.
        RotateAnimation rAnim=new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rAnim.setRepeatCount(Animation.INFINITE);
        rAnim.setInterpolator(new LinearInterpolator());
        rAnim.setDuration(8000);
        settingsIcon.startAnimation(rAnim);

        settingsButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            public void onClick(View v){
                Intent i = new Intent(MainActivity.this, SettingsActivity.class);
                // Slides from the left, the opposite direction to the forecast transition.
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_left,R.anim.slide_out_right).toBundle();
                startActivity(i,bndlanimation);
            }
        });

        forecastButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            public void onClick(View v) {
                // Reloaded on each tap and played on imageView6, not on the tapped button.
                wiggle = AnimationUtils.loadAnimation(MainActivity.this, R.anim.wiggle);
                findViewById(R.id.imageView6).startAnimation(wiggle);
                // A Handler built here binds to the main thread's looper, so the launch runs on
                // the UI thread 200 ms after the wiggle starts. Each tap posts its own delayed
                // launch.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable(){

                    @Override
                    public void run() {

                        Intent i = new Intent(MainActivity.this,ForecastActivity.class);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right,R.anim.slide_out_left).toBundle();
                        startActivity(i,bndlanimation);
                    }
                }, 200);

            }

        });
        // Runs last so every view, typeface and key flag it relies on is already set.
        init();
    }

    public void init()
    {
        // The "clouds" value must be one of the condition keys matched in setWeather for a
        // specific look to be chosen.
        setWeather(FetchActivity.getPref("clouds",getApplicationContext()));
        setTime();
        humidityText.setText(FetchActivity.getPref("humidity",getApplicationContext()));
        windText.setText(FetchActivity.getPref("wind",getApplicationContext()));
        tempLabel.setText(FetchActivity.getPref("temp",getApplicationContext()));
        pressureText.setText(FetchActivity.getPref("pressure",getApplicationContext()));
        // The country label is read from the "c" key.
        country.setText(FetchActivity.getPref("c",getApplicationContext()));
    }
    public void setTime()
    {
        Calendar calendar = Calendar.getInstance();
        // "h:mm a" gives a 12-hour time with an AM/PM marker, so 15:07 is shown as "3:07 PM". The
        // time comes from when this method runs, not from when the stored data was fetched.
        SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
        clock = formatter.format(calendar.getTime());
        timeLabel.setText("Last Updated: " + clock);
    }

    public void setWeather(String cloud)
    {
        // window stays null below Lollipop. Every later use of it sits inside the same version
        // check, so it is never dereferenced while null.
        int apiVersion = android.os.Build.VERSION.SDK_INT;
        Window window = null;
        if (apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            window  = this.getWindow();
            // setStatusBarColor and setNavigationBarColor take effect only with system bar
            // backgrounds drawn and the translucent status flag cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // cloud must be non-null, since equals is called on it. Each branch sets the status text,
        // comment, glyph, background, bar color and stored color name. The day and night variants
        // differ only in glyph.
        if(cloud.equals("clear-day"))
        {
            weatherStatus.setText("Clear");
            weatherComment.setText("Go for a dip!");
            LL.setBackground(new ColorDrawable(0xffe91e63));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0xffc2185b);
                // The navigation bar is tinted only when the device reports neither a permanent
                // menu key nor a back key.
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xffc2185b);
            }
            // Records the color name chosen for this condition under "color" in mysettings.
            putPref("color","pink",getApplicationContext());
            weatherIcon.setText(R.string.weather_sunny);
        }
        else if(cloud.equals("clear-night"))
        {
            weatherStatus.setText("Clear");
            weatherComment.setText("Go for a dip!");
            LL.setBackground(new ColorDrawable(0xffe91e63));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0xffc2185b);
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xffc2185b);
            }
            putPref("color","pink",getApplicationContext());
            weatherIcon.setText(R.string.weather_clear_night);
        }
        else if(cloud.equals("partly-cloudy-day"))
        {
            weatherStatus.setText("Partly Cloudy");
            weatherComment.setText("Perfect weather for a picnic!");
            LL.setBackground(new ColorDrawable(0xffff5722));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(0xffe64a19);
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xffe64a19);
            }
            putPref("color","orange",getApplicationContext());
            weatherIcon.setText(R.string.weather_partly_cloudy);
        }
        else if(cloud.equals("partly-cloudy-night"))
        {
            weatherStatus.setText("Partly Cloudy");
            weatherComment.setText("Perfect weather for a picnic!");
            LL.setBackground(new ColorDrawable(0xffff5722));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(0xffe64a19);
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xffe64a19);
            }
            putPref("color","orange",getApplicationContext());
            weatherIcon.setText(R.string.weather_partly_cloudy_night);
        }
        else if(cloud.equals("cloudy"))
        {
            // Shares the partly cloudy colors and "orange" name but has its own text and glyph.
            weatherStatus.setText("Overcast");
            weatherIcon.setText(R.string.weather_cloudy);
            weatherComment.setText("Fully covered skies!");
            LL.setBackground(new ColorDrawable(0xffff5722));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(0xffe64a19);
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xffe64a19);
            }
            putPref("color","orange",getApplicationContext());
        }
        else if(cloud.equals("fog"))
        {
            weatherStatus.setText("Foggy");
            weatherComment.setText("Low visibility, drive safe!");
            // Fog reuses the cloudy glyph with its own green colors.
            weatherIcon.setText(R.string.weather_cloudy);
            LL.setBackground(new ColorDrawable(0xff4caf50));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(0xff388e3c);
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xff388e3c);
            }
            putPref("color","green",getApplicationContext());
        }
        else if(cloud.equals("wind"))
        {
            weatherStatus.setText("Windy");
            weatherComment.setText("Hold your hair down!");
            weatherIcon.setText(R.string.weather_wind);
            // Wind and thunderstorm share the same purple values.
            LL.setBackground(new ColorDrawable(0xff673ab7));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(0xff512da8);
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xff512da8);
            }
            putPref("color","purple",getApplicationContext());
        }
        else if(cloud.equals("rain"))
        {
            weatherStatus.setText("Rain");
            weatherIcon.setText(R.string.weather_rainy);
            weatherComment.setText("Don't forget your umbrella!");
            LL.setBackground(new ColorDrawable(0xff2196f3));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(0xff1976d2);
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xff1976d2);
            }
            putPref("color","blue",getApplicationContext());
        }
        else if(cloud.equals("snow"))
        {
            weatherStatus.setText("Snow");
            weatherIcon.setText(R.string.weather_snowy);
            weatherComment.setText("Ideal weather for skiing!");
            // Snow and sleet share the same colors and the "lightblue" name.
            LL.setBackground(new ColorDrawable(0xff00bcd4));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(0xff0097a7);
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xff0097a7);
            }
            putPref("color","lightblue",getApplicationContext());
        }
        else if(cloud.equals("sleet"))
        {
            weatherStatus.setText("Sleet");
            // Sleet uses the hail glyph, the same one hail uses below.
            weatherIcon.setText(R.string.weather_hail);
            weatherComment.setText("It's a stay home day fellas!");
            LL.setBackground(new ColorDrawable(0xff00bcd4));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(0xff0097a7);
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xff0097a7);
            }
            putPref("color","lightblue",getApplicationContext());
        }
        else if(cloud.equals("tornado"))
        {
            weatherStatus.setText("Tornado");
            weatherIcon.setText(R.string.weather_tornado);
            weatherComment.setText("Extreme weather");
            // Tornado and hail share the red colors and the "Extreme weather" comment.
            LL.setBackground(new ColorDrawable(0xfff44336));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(0xffd32f2f);
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xffd32f2f);
            }
            putPref("color","red",getApplicationContext());
        }
        else if(cloud.equals("thunderstorm"))
        {
            weatherStatus.setText("Thunderstorm");
            // Thunderstorm is drawn with the weather_smoke glyph.
            weatherIcon.setText(R.string.weather_smoke);
            weatherComment.setText("The weather ain't looking good");
            LL.setBackground(new ColorDrawable(0xff673ab7));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(0xff512da8);
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xff512da8);
            }
            putPref("color","purple",getApplicationContext());
        }
        else if(cloud.equals("hail"))
        {
            weatherStatus.setText("Hail");
            weatherIcon.setText(R.string.weather_hail);
            weatherComment.setText("Extreme weather");
            LL.setBackground(new ColorDrawable(0xfff44336));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(0xffd32f2f);
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xffd32f2f);
            }
            putPref("color","red",getApplicationContext());
        }
        else
        {
            // Any key matched by none of the branches above lands here: dashes, the error glyph,
            // and the same blue values and name as rain.
            weatherStatus.setText("--");
            weatherIcon.setText(R.string.weather_error);
            weatherComment.setText("--");
            LL.setBackground(new ColorDrawable(0xff2196f3));
            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(0xff1976d2);
                if(!hasMenuKey && !hasBackKey)window.setNavigationBarColor(0xff1976d2);
            }
            putPref("color","blue",getApplicationContext());
        }
    }

    /**
     * Stores any string under the given key in the private "mysettings" file. commit writes
     * synchronously on the caller's thread, here the UI thread.
     */
    public static void putPref(String preference, String value, Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(preference, value);
        editor.commit();
    }

    /**
     * Reads the same private file putPref writes, so a value committed there is returned here. A
     * key that was never stored yields "".
     */
    public static String getPref(String preference, Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        return prefs.getString(preference, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any wiggle still running on imageView6 when the activity leaves the foreground,
        // for example while ForecastActivity is shown. The settings icon's endless rotation is
        // left running.
        findViewById(R.id.imageView6).clearAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the clear for the case where the activity is destroyed.
        findViewById(R.id.imageView6).clearAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Ends the whole process instead of finishing this activity. Because System.exit does
            // not return normally, the return below is never reached.
            System.exit(0);
            return true;
        }

        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, ev);
    }
}
