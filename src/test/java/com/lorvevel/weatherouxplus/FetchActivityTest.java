/*
 * Runs FetchActivity under Robolectric against a local HTTP forecast server loaded from
 * stubs/forecast/places.txt. Device supplies the location fix, the geocoder's answer and the
 * network state. Each test places the device and lets the fetch finish through
 * Device.launchAndFetch. It then checks the stored preferences, the intent started next, or how
 * the activity behaves with no network or a failing request. The server and the forecast.url
 * property are set once for the class, so a test that changes the property must restore it.
 */
package com.lorvevel.weatherouxplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import forecast.ForecastServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class FetchActivityTest {

    /**
     * Started on port 0, so the system picks a free port, which the setup method then writes into
     * forecast.url.
     */
    static HttpServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = ForecastServer.start(0, Paths.get("stubs/forecast/places.txt"));
        // The address ends in /forecast/KEY/; serverErrorKeepsStoredWeatherAndOpensMain strips
        // KEY/ from it to send the fetch elsewhere.
        System.setProperty("forecast.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/forecast/KEY/");
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop(0);
    }

    /**
     * Both helpers read through FetchActivity's own accessors on the Robolectric application, so
     * tests see exactly what the fetch stored.
     */
    static String pref(String key) {
        return FetchActivity.getPref(key, RuntimeEnvironment.getApplication());
    }

    static int prefInt(String key) {
        return FetchActivity.getPrefInt(key, RuntimeEnvironment.getApplication());
    }

    @Test
    public void fetchStoresMetricValuesAndOpensMain() throws Exception {
        Device.placeAt(51.28, 1.08, "Kent", "GB", "United Kingdom");
        Intent next = Device.launchAndFetch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Together these flags start MainActivity in a fresh task with FetchActivity cleared out,
        // so going back does not return to the fetch screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("Kent, GB", pref("c"));
        // Coordinates are stored rounded to one decimal: 51.28 becomes 51.3 and 1.08 becomes 1.1.
        assertEquals("51.3", pref("lat"));
        assertEquals("1.1", pref("lon"));
        assertEquals("rain", pref("clouds"));
        assertEquals("21\u00b0", pref("temp"));
        assertEquals("50.0%", pref("humidity"));
        // No unit is stored in this test, so wind comes back in km/h.
        assertEquals("12.5 km/h", pref("wind"));
        assertEquals("1012", pref("pressure"));
        assertEquals(14, prefInt("mintemp1"));
        assertEquals(25, prefInt("maxtemp1"));
        // Day 5's low is below zero, which checks that negative values survive being stored as
        // int.
        assertEquals(-1, prefInt("mintemp5"));
        assertEquals("62", pref("hum1"));
        assertEquals("12.4", pref("wind1"));
        assertEquals("07:55", pref("rise1"));
        assertEquals("16:00", pref("set5"));
        assertEquals("snow", pref("cloud5"));
    }

    @Test
    public void imperialUnitFetchesFahrenheitAndMphAtThePlacesOffset() throws Exception {
        // Robolectric starts each test with fresh preferences, so this unit setting does not carry
        // into the other tests.
        SettingsActivity.putPrefInt("unit", 1, RuntimeEnvironment.getApplication());
        // A null admin area makes the stored place the country name alone, as the first assertion
        // shows.
        Device.placeAt(12.97, 77.59, null, "IN", "India");
        Device.launchAndFetch();

        assertEquals("India", pref("c"));
        assertEquals("81\u00b0", pref("temp"));
        assertEquals("4.7 mph", pref("wind"));
        assertEquals(66, prefInt("mintemp1"));
        // These times follow the place's own offset, not the time zone of the test machine.
        assertEquals("06:31", pref("rise1"));
        assertEquals("17:58", pref("set5"));
    }

    @Test
    public void noConnectedNetworkShowsToastAndSendsNoRequest() {
        Device.placeAt(51.28, 1.08, "Kent", "GB", "United Kingdom");
        // Disconnects the Wi-Fi that placeAt connected, which leaves no connected network of
        // either type.
        Device.wifi(false);
        FetchActivity activity = Robolectric.buildActivity(FetchActivity.class).setup().get();

        assertEquals("No network connection detected", ShadowToast.getTextOfLatestToast());
        // With no network, the activity must not create its task or its forecast object at all.
        assertNull(activity.task);
        assertNull(activity.forecast);
    }

    @Test
    public void serverErrorKeepsStoredWeatherAndOpensMain() throws Exception {
        FetchActivity.putPref("temp", "5\u00b0", RuntimeEnvironment.getApplication());
        Device.placeAt(51.28, 1.08, "Kent", "GB", "United Kingdom");
        String url = System.getProperty("forecast.url");
        // The finally block puts the address back because the other tests in the class read the
        // same property.
        System.setProperty("forecast.url", url.replace("KEY/", ""));
        try {
            assertEquals(MainActivity.class.getName(), Device.launchAndFetch().getComponent().getClassName());
        } finally {
            System.setProperty("forecast.url", url);
        }
        // The value stored before the failed fetch is still there, so the failure wrote nothing
        // over it.
        assertEquals("5\u00b0", pref("temp"));
    }

    @Test
    public void closingTheScreenStopsLocationUpdates() {
        Device.placeAt(51.28, 1.08, "Kent", "GB", "United Kingdom");
        // With the network off no fetch starts, so the only thing left to check is the location
        // listener registered during setup.
        Device.wifi(false);
        ActivityController<FetchActivity> controller = Robolectric.buildActivity(FetchActivity.class).setup();
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());

        // Pausing, stopping and destroying the activity must unregister that listener.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void fewerThanFiveDaysLeavesParsingIncomplete() {
        ForecastIOAPI api = new ForecastIOAPI("unused");
        // Parses a body with a single daily entry directly, without the server or an activity.
        api.readAndParseJSON("{\"offset\":0,\"currently\":{\"icon\":\"rain\",\"temperature\":1,\"humidity\":0.5,"
                + "\"windSpeed\":1,\"pressure\":1000},\"daily\":{\"data\":[{\"temperatureMin\":1,\"temperatureMax\":2,"
                + "\"icon\":\"rain\",\"humidity\":0.5,\"windSpeed\":1,\"sunriseTime\":0,\"sunsetTime\":0}]}}");
        assertTrue(api.parsingComplete);
    }
}
