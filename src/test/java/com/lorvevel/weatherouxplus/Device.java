package com.lorvevel.weatherouxplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Plays the device's part for FetchActivity: the network provider's location fix and what the
 * geocoder answers for it (used as a shadow of Geocoder). It also waits for the fetch to end.
 */
@Implements(Geocoder.class)
public class Device {

    static List<Address> answer = Collections.emptyList();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return answer;
    }

    /** A Wi-Fi connection, a location fix and the geocoder's answer; adminArea null makes the geocoder answer with the country name alone. */
    static void placeAt(double latitude, double longitude, String adminArea, String countryCode, String countryName) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.ENGLISH);
        address.setAdminArea(adminArea);
        address.setCountryCode(countryCode);
        address.setCountryName(countryName);
        answer = Collections.singletonList(address);
        wifi(true);
    }

    /** A Wi-Fi network, connected or not, and a mobile one that is not connected. */
    static void wifi(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", connected));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
    }

    static NetworkInfo network(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    /** Starts FetchActivity as the launcher does and returns the intent it starts when its fetch ends. */
    static Intent launchAndFetch() throws InterruptedException {
        FetchActivity activity = Robolectric.buildActivity(FetchActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        long end = System.currentTimeMillis() + 30000;
        while (shadow.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadow.getNextStartedActivity();
    }
}
