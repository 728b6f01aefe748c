package com.lorvevel.weatherouxplus;

import static com.lorvevel.weatherouxplus.MainActivityTest.text;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;

import forecast.ForecastServer;

/**
 * Starts the app as the device does: FetchActivity, the launcher, fetches from the forecast
 * stand-in for the place given as -Dplace=latitude,longitude,admin area,country code (or
 * -Dplace=latitude,longitude,country name), opens MainActivity, and this prints what it shows.
 * Not part of the test run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String[] place = System.getProperty("place", "51.28,1.08,Kent,GB").split(",");
        HttpServer server = ForecastServer.start(0, Paths.get("stubs/forecast/places.txt"));
        try {
            System.setProperty("forecast.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/forecast/KEY/");
            if (place.length > 3) {
                Device.placeAt(Double.parseDouble(place[0]), Double.parseDouble(place[1]), place[2], place[3], null);
            } else {
                Device.placeAt(Double.parseDouble(place[0]), Double.parseDouble(place[1]), null, null, place[2]);
            }
            Intent next = Device.launchAndFetch();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            System.out.println("\n" + text(main, R.id.countryLabel) + "  (" + text(main, R.id.timeLabel) + ")\n"
                    + text(main, R.id.weatherStatus) + ": " + text(main, R.id.weatherComment) + "\n"
                    + "Temperature " + text(main, R.id.tempLabel) + ", humidity " + text(main, R.id.humidityText)
                    + ", wind " + text(main, R.id.windText) + ", pressure " + text(main, R.id.pressureText) + "\n");
        } finally {
            server.stop(0);
        }
    }
}
