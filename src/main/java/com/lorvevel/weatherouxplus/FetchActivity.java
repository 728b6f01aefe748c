/*
 * Finds the device's position, turns it into a place name, fetches a five-day forecast for that
 * position in the background, and writes the parsed values into the "mysettings" SharedPreferences
 * before opening MainActivity. onCreate sets up the views, calls getLocation to fill latitude,
 * longitude and country, picks the unit system from the "unit" preference, and starts AsyncCaller
 * only when a Wi-Fi or mobile network is connected. AsyncCaller reads those same fields on a
 * background thread, turns current values into strings and daily values into ints or strings, and
 * stores them under fixed keys such as "temp" and "mintemp1" to "mintemp5". onPause finishes the
 * activity and cancels the task, and onDestroy removes the location updates.
 */
package com.lorvevel.weatherouxplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/*
 *------------------------------------------------------------------------
 *                              FetchActivity.java
 *------------------------------------------------------------------------
 * 
 * Task - Fetches the location data, determines your address and
 * fetches weather data for your location and loads it to SharedPreferences
 * 
 *------------------------------------------------------------------------
 */

@SuppressLint("NewApi")
public class FetchActivity extends Activity implements LocationListener{
	
	
	/*-------------------------------------------------------------------------
	 *                  Weather Variables
	 *-------------------------------------------------------------------------
	 */
	AsyncTask<Void, Void, Void> task;
	/**
	 * Built anew in each doInBackground run from a URL holding latitude, longitude and units; its
	 * getters are read only after its failed flag is checked.
	 */
	ForecastIOAPI forecast;
	/**
	 * hum1 to hum5 hold the daily humidity for days one to five as whole percents.
	 */
	int unit, hum1, hum2, hum3, hum4, hum5;
	/**
	 * Daily minimum and maximum temperatures parsed from the forecast lists, before the int fields
	 * below truncate them.
	 */
	double mintempdouble1, mintempdouble2, mintempdouble3, mintempdouble4, mintempdouble5;
	double maxtempdouble1, maxtempdouble2, maxtempdouble3, maxtempdouble4, maxtempdouble5;
	/**
	 * The int cast truncates toward zero, so -3.7 becomes -3 and 21.9 becomes 21.
	 */
	int mintempint1, mintempint2, mintempint3, mintempint4, mintempint5;
	int maxtempint1, maxtempint2, maxtempint3, maxtempint4, maxtempint5;
	/**
	 * doInBackground reads indexes 0 to 4 of each of these arrays, so each must hold at least five
	 * entries; a shorter one throws ArrayIndexOutOfBoundsException, which the ParseException catch
	 * does not handle.
	 */
	String[] minTempList;
	String[] maxTempList;
	String[] humidityList;
	/**
	 * English number format, so "." is always read as the decimal separator, whatever the device
	 * locale is.
	 */
	NumberFormat format;
	String[] windList;
	/**
	 * Daily wind speeds rounded to at most one decimal by the ".#" DecimalFormat in
	 * doInBackground.
	 */
	double wind1,wind2,wind3,wind4,wind5;
	String[] cloudList;
	String[] sunriseList;
	String[] sunsetList;
	Calendar c = Calendar.getInstance();
	/**
	 * Sunrise and sunset times as "HH:mm" clock times at the forecast location; rise1 to rise5
	 * start empty, while set1 to set5 stay null until they are computed.
	 */
	String rise1 = "";
	String rise2 = "";
	String rise3 = "";
	String rise4 = "";
	String rise5 = "";
	String set1, set2, set3, set4, set5;
	/**
	 * Hours between the forecast location and UTC; an offset of -5 takes 18000 seconds off each
	 * sunrise and sunset.
	 */
	double offset;
	/**
	 * Either "us" or "ca"; it is sent as the units query value and picks the wind label.
	 */
	String units;
	/*------------------------------------
	 *         Location Variables
	 *------------------------------------
	 */
	private Context mContext;
	/**
	 * Set by getLocation from the provider states at the moment it runs.
	 */
	boolean isGPSEnabled = false;
	Location location;
	/**
	 * These stay 0 when no last known location is found, and the forecast is then requested for
	 * 0.0,0.0.
	 */
	double latitude = 0;
	double longitude = 0;
	/**
	 * Per requestLocationUpdates, the distance is in meters and the time in milliseconds; 1000 *
	 * 60 * 1 is one minute.
	 */
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;
	protected LocationManager locationManager;
	boolean isNetworkEnabled = false;
	boolean canGetLocation = false;
	/**
	 * Holds at most one result, because getFromLocation is asked for one.
	 */
	List<Address> addresses;
	/**
	 * Either "AdminArea, CountryCode" or only the country name; it stays null when no location or
	 * address was found.
	 */
	String country;
	
	/*-----------------------------------------------
	 *                View Initializers
	 *-----------------------------------------------
	 */
	TextView label, icon;
	
	/**
	 * Sets up the screen, finds the device, then starts the fetch. The order matters because the
	 * task reads fields that getLocation fills.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fetch);
		// The application context is used by getLocation for the location service and by
		// showSettingsAlert for its dialog.
		mContext = getApplicationContext();
		
		/*------------------------------------------------------
		 *                   Assigning Views
		 *------------------------------------------------------
		 */
		icon = (TextView) findViewById(R.id.textView2);
		label = (TextView) findViewById(R.id.textView);
		Typeface weather = Typeface.createFromAsset(getAssets(), "fonts/Climacons.ttf");
		Typeface roboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		// The default locale is made English before getLocation runs, so the Geocoder built with
		// Locale.getDefault returns English names and the DecimalFormat in doInBackground uses "."
		// as its separator.
		Locale.setDefault(Locale.ENGLISH);
		//Number formatting set for English
		format = NumberFormat.getInstance(Locale.ENGLISH);
		//Assign typeface to the TextView
		icon.setTypeface(weather);
		label.setTypeface(roboto);

		
		// Status and navigation bar colours can be set only from API 21 (Lollipop) up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#455A64"));
			window.setNavigationBarColor(Color.parseColor("#455A64"));
		}

		// Runs on the main thread before the task exists, so latitude, longitude and country
		// already hold their values when doInBackground reads them.
		getLocation();
		unit = SettingsActivity.getPrefInt("unit", getApplicationContext());
		// Unit 1 selects "us" units, where wind is in mph. Any other value selects "ca", where
		// wind is in km/h.
		if(unit == 1)
			units = "us";
		else
			units = "ca";
		// With no connection the task is never created, so task stays null and the activity only
		// shows the toast.
		if(isNetworkConnected())
		{
			task = new AsyncCaller();
			task.execute();
		}else
		{
			Toast.makeText(getApplicationContext(),"No network connection detected",Toast.LENGTH_SHORT).show();
		}
	} 
	
	/**
	 * Tries the network provider first and uses GPS only when the network gave no location. It
	 * returns the last known location or null. For example, a network fix at 48.85, 2.35 sets both
	 * coordinates, geocodes one address and skips the GPS branch. Any exception, including a
	 * Geocoder IOException, is caught and logged.
	 */
	@SuppressWarnings("static-access")
	public Location getLocation()
	{
		try
		{
			locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
			//Get the Global Positioning System status
			isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			
			//Get network status
			isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// Runs only when both providers are off, and asks for a connection or for location
			// services. Otherwise canGetLocation is set and the providers are tried network first.
			if(!isNetworkEnabled && !isGPSEnabled)
			{
				if(!isNetworkConnected())
				{
					Toast.makeText(getApplicationContext(), "No network connection detected", Toast.LENGTH_SHORT).show();
				}else
				{
					Toast.makeText(getApplicationContext(), "Enable location services and relaunch the app", Toast.LENGTH_SHORT).show();
				}
			}else
			{
				this.canGetLocation = true;
				//First get network provider
				if(isNetworkEnabled)
				{
					// Registers this activity as the listener. The callbacks below are empty, so
					// coordinates come only from getLastKnownLocation, and the updates keep
					// running until stopUsingGPS.
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					Log.d("Network","Network");
					if(locationManager != null)
					{
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if(location != null)
						{
							latitude = location.getLatitude();
							longitude = location.getLongitude();

							Geocoder geocoder = new Geocoder(this, Locale.getDefault());
							addresses = geocoder.getFromLocation(latitude, longitude, 1);
							// When the address has no admin area only the country name is used;
							// otherwise a result such as "Ontario, CA" is built.
							if(addresses.get(0).getAdminArea() == null)
								country = addresses.get(0).getCountryName();
							else
								country = addresses.get(0).getAdminArea()+", "+ addresses.get(0).getCountryCode();
						}
					}
				}
				
				// GPS is tried only when the network branch left location null, whether it was
				// disabled or had no last known fix.
				if(isGPSEnabled && location == null)
				{
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					Log.d("GPS Enabled","GPS Enabled");
					
					if(locationManager != null)
					{
						location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if(location != null)
						{
							latitude = location.getLatitude();
							longitude = location.getLongitude();
							Geocoder geocoder = new Geocoder(this, Locale.getDefault());
							addresses = geocoder.getFromLocation(latitude, longitude, 1);
							if(addresses.get(0).getAdminArea() == null)
								country = addresses.get(0).getCountryName();
							else
								country = addresses.get(0).getAdminArea()+", "+ addresses.get(0).getCountryCode();
						}
					}
				}
			}
		}catch(Exception e)
		{
			// An empty address list also ends up here, through IndexOutOfBoundsException, leaving
			// the coordinates set but country still null.
			e.printStackTrace();
			Log.e("","Impossible to connect to Geocoder", e);
		}
		return location;
	}
	/**
	 * Removes this listener from every provider it was registered with; onDestroy calls it.
	 */
	public void stopUsingGPS()
	{
		if(locationManager != null)
		{
			locationManager.removeUpdates(FetchActivity.this);
		}
	}
	/**
	 * Refreshes from the stored location when there is one; otherwise it returns the last value,
	 * which starts at 0.
	 */
	public double getLatitude()
	{
		if(location != null)
			latitude = location.getLatitude();
		//Return latitude
		return latitude;
	}
	public double getLongitude()
	{
		if(location != null)
			longitude = location.getLongitude();
		//Return longitude
		return longitude;
	}
	/**
	 * True once either provider is enabled, even when no location was found.
	 */
	public boolean canGetLocation()
	{
		return this.canGetLocation;
	}
	/**
	 * Shows a dialog whose positive button opens the system location settings and whose negative
	 * button only closes the dialog.
	 */
	public void showSettingsAlert()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS is settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						mContext.startActivity(intent);
					}
				});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
		alertDialog.show();
	}
	
	/**
	 * The listener callbacks do nothing, so new fixes never update latitude, longitude or the
	 * stored forecast.
	 */
	@Override
	public void onLocationChanged(Location location) 
	{
		
	}
	
	@Override
	public void onProviderDisabled(String provider) 
	{
		
	}
	
	@Override
	public void onProviderEnabled(String provider) 
	{
		
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
		
	}
	
	/*------------------------------------------------------------------------------------------------------------------
	 *                                                Preferences
	 *------------------------------------------------------------------------------------------------------------------
	 */
	public static void putPref(String key, String value, Context context)
	{
		// All four helpers use the same private "mysettings" file; commit writes at once and
		// blocks until the value is stored.
		SharedPreferences sp = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor sedt = sp.edit();
		sedt.putString(key, value);
		sedt.commit();
	}
	public static String getPref(String key, Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
		// A missing key reads as an empty string.
		return sp.getString(key, "");
	}
	/**
	 * Unlike the other helpers this one is an instance method; the mintemp and maxtemp keys it
	 * writes must be read back with getPrefInt.
	 */
	public void putPrefInt(String key, int value, Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor sedt = sp.edit();
		sedt.putInt(key, value);
		sedt.commit();
	}
	public static int getPrefInt(String key, Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
		// A missing key reads as 0.
		return sp.getInt(key, 0);
	}
	/**
	 * Returns true when any network whose type name is "WIFI" or "MOBILE" is connected; other
	 * types, such as Ethernet, are ignored.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
	/**
	 * finish keeps this screen from coming back. A cancelled AsyncTask does not run onPostExecute,
	 * so leaving before the fetch ends means MainActivity is not started here.
	 */
	@Override
	public void onPause() {
		 super.onPause();
		 finish();
		 // No task is started when there is no network connection
		 if (task != null)
			 task.cancel(true);
	}
	
	/**
	 * Stops the location updates that getLocation requested.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopUsingGPS();
	}

	/*------------------------------------------------------------------------
	 *                   Send an API request to Forecast.io
	 *------------------------------------------------------------------------
	 */
	private class AsyncCaller extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
		}
		/**
		 * Builds the request URL, for example latitude 48.85, longitude 2.35 and units "ca" give
		 * the base URL plus "48.85,2.35?units=ca&exclude=minutely,hourly,alerts,flags", so only
		 * current and daily data come back. The values are stored in preferences as a side effect,
		 * and the method always returns null.
		 */
		@Override
		protected Void doInBackground(Void... params) 
		{
			//this is where we do the network access
			String pattern = ".#";
			// ".#" keeps at most one fraction digit and drops the leading zero, so 0.46 formats as
			// ".5", which Double.valueOf reads as 0.5, and 12.34 becomes 12.3.
			DecimalFormat df = new DecimalFormat(pattern);
			// The "forecast.url" system property points the request at another server, such as the stand-in.
			String url = System.getProperty("forecast.url", "https://api.forecast.io/forecast/YOUR_FORECAST_IO_API_KEY/");
			String unitsQuery="?units=";
			String excludeQuery="&exclude=minutely,hourly,alerts,flags";
			String forecastUrl = url+ latitude +","+longitude+unitsQuery+units+excludeQuery;
			forecast = new ForecastIOAPI(forecastUrl);
			forecast.fetchJSON();

			while(forecast.parsingComplete && !forecast.failed);
			// A failed request or parse stores nothing, as a ParseException below does.
			if(forecast.failed)
				return null;
			// These lists are fetched only after the failed check, so a failed request never
			// reaches them.
			minTempList = forecast.getMinTempList();
			maxTempList = forecast.getMaxTempList();
			cloudList = forecast.getCloudList();
			humidityList = forecast.getHumidityList();
			windList = forecast.getWindList();
			sunriseList = forecast.getSunriseList();
			sunsetList = forecast.getSunsetList();
			try {
				// Rounds each coordinate to one decimal through the ".#" format: 48.8566 gives
				// "48.9", and -0.12 gives "-.1", stored as "-0.1".
				String lat = String.valueOf(Double.valueOf(df.format(format.parse(String.valueOf(latitude)).doubleValue())));
				String lon = String.valueOf(Double.valueOf(df.format(format.parse(String.valueOf(longitude)).doubleValue())));
				// Humidity arrives as a fraction, so 0.5 is stored as "50.0%".
				String humidity = String.valueOf(format.parse(forecast.getCHumidity()).doubleValue()*100)+"%";
				// The current temperature is truncated, so 21.7 is stored as "21°".
				String temp = String.valueOf((int)format.parse(forecast.getCTemp()).doubleValue())+"\u00b0";
				String pressure = String.valueOf((int)format.parse(forecast.getCPressure()).doubleValue());
				String clouds = forecast.getCloud();
				offset = format.parse(forecast.getOffset()).doubleValue();
				String wind;
				if(units.equals("ca"))
				{
					// The wind text is rounded the same way as the coordinates, so 12.34 becomes
					// "12.3 km/h" here or "12.3 mph" below.
					wind = Double.valueOf(df.format(format.parse(forecast.getCWind())))+" km/h";
				}else
				{
					wind = Double.valueOf(df.format(format.parse(forecast.getCWind())))+" mph";
				}
				mintempdouble1 = format.parse(minTempList[0]).doubleValue();
				mintempdouble2 = format.parse(minTempList[1]).doubleValue();
				mintempdouble3 = format.parse(minTempList[2]).doubleValue();
				mintempdouble4 = format.parse(minTempList[3]).doubleValue();
				mintempdouble5 = format.parse(minTempList[4]).doubleValue();
				
				maxtempdouble1 = format.parse(maxTempList[0]).doubleValue();
				maxtempdouble2 = format.parse(maxTempList[1]).doubleValue();
				maxtempdouble3 = format.parse(maxTempList[2]).doubleValue();
				maxtempdouble4 = format.parse(maxTempList[3]).doubleValue();
				maxtempdouble5 = format.parse(maxTempList[4]).doubleValue();
				
				mintempint1 = (int) mintempdouble1;
				mintempint2 = (int) mintempdouble2;
				mintempint3 = (int) mintempdouble3;
				mintempint4 = (int) mintempdouble4;
				mintempint5 = (int) mintempdouble5;
				
				maxtempint1 = (int) maxtempdouble1;
				maxtempint2 = (int) maxtempdouble2;
				maxtempint3 = (int) maxtempdouble3;
				maxtempint4 = (int) maxtempdouble4;
				maxtempint5 = (int) maxtempdouble5;
				
				// Daily humidity is stored as a whole percent, rounded. For example, 0.5 gives 50 and
				// 0.29 gives 29.
				hum1 = (int)Math.round(format.parse(humidityList[0]).doubleValue()*100);
				hum2 = (int)Math.round(format.parse(humidityList[1]).doubleValue()*100);
				hum3 = (int)Math.round(format.parse(humidityList[2]).doubleValue()*100);
				hum4 = (int)Math.round(format.parse(humidityList[3]).doubleValue()*100);
				hum5 = (int)Math.round(format.parse(humidityList[4]).doubleValue()*100);
				
				wind1 = Double.valueOf(df.format(format.parse(windList[0]).doubleValue()));
				wind2 = Double.valueOf(df.format(format.parse(windList[1]).doubleValue()));
				wind3 = Double.valueOf(df.format(format.parse(windList[2]).doubleValue()));
				wind4 = Double.valueOf(df.format(format.parse(windList[3]).doubleValue()));
				wind5 = Double.valueOf(df.format(format.parse(windList[4]).doubleValue()));
				
				// Sunrise and sunset values are read as seconds since the Unix epoch with
				// Double.valueOf, not the English NumberFormat; a bad value throws
				// NumberFormatException.
				double rise1d = Double.valueOf(sunriseList[0]);
				double rise2d = Double.valueOf(sunriseList[1]);
				double rise3d = Double.valueOf(sunriseList[2]);
				double rise4d = Double.valueOf(sunriseList[3]);
				double rise5d = Double.valueOf(sunriseList[4]);
				
				// Formatting in GMT after adding offset hours gives the clock time at the forecast
				// location: a sunrise at 21600 seconds with offset -5 becomes 3600 seconds, shown
				// as "01:00". A fractional offset such as 5.5 adds 19800 seconds.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				
				rise1 = sdf.format(new Date((((long)rise1d + (long)(offset*3600))*1000)));
				rise2 = sdf.format(new Date((((long)rise2d + (long)(offset*3600))*1000)));
				rise3 = sdf.format(new Date((((long)rise3d + (long)(offset*3600))*1000)));
				rise4 = sdf.format(new Date((((long)rise4d + (long)(offset*3600))*1000)));
				rise5 = sdf.format(new Date((((long)rise5d + (long)(offset*3600))*1000)));
			
				
				double set1d = Double.valueOf(sunsetList[0]);
				double set2d = Double.valueOf(sunsetList[1]);
				double set3d = Double.valueOf(sunsetList[2]);
				double set4d = Double.valueOf(sunsetList[3]);
				double set5d = Double.valueOf(sunsetList[4]);
				
				set1 = sdf.format(new Date((((long)set1d + (long)(offset*3600))*1000)));
				set2 = sdf.format(new Date((((long)set2d + (long)(offset*3600))*1000)));
				set3 = sdf.format(new Date((((long)set3d + (long)(offset*3600))*1000)));
				set4 = sdf.format(new Date((((long)set4d + (long)(offset*3600))*1000)));
				set5 = sdf.format(new Date((((long)set5d + (long)(offset*3600))*1000)));

								
				//Store data in shared preferences
				
				putPref("lat",lat,getApplicationContext());
				putPref("lon",lon,getApplicationContext());
				// If geocoding failed or returned no address, country is still null, and an empty
				// location is stored.
				putPref("c",country == null ? "" : country,getApplicationContext());
				putPref("clouds", clouds, getApplicationContext());
				putPref("humidity",humidity,getApplicationContext());
				putPref("wind",wind,getApplicationContext());
				putPref("temp",temp,getApplicationContext());
				putPref("pressure",pressure,getApplicationContext());
				
				// Daily temperatures are stored as ints, while the daily humidity, wind, sunrise,
				// sunset and cloud values below are stored as strings.
				putPrefInt("mintemp1",mintempint1,getApplicationContext());
				putPrefInt("mintemp2",mintempint2,getApplicationContext());
				putPrefInt("mintemp3",mintempint3,getApplicationContext());
				putPrefInt("mintemp4",mintempint4,getApplicationContext());
				putPrefInt("mintemp5",mintempint5,getApplicationContext());
				
				putPrefInt("maxtemp1",maxtempint1,getApplicationContext());
				putPrefInt("maxtemp2",maxtempint2,getApplicationContext());
				putPrefInt("maxtemp3",maxtempint3,getApplicationContext());
				putPrefInt("maxtemp4",maxtempint4,getApplicationContext());
				putPrefInt("maxtemp5",maxtempint5,getApplicationContext());
				
				// Stored as whole percent strings without a "%" sign, for example "50".
				putPref("hum1",String.valueOf(hum1),getApplicationContext());
				putPref("hum2",String.valueOf(hum2),getApplicationContext());
				putPref("hum3",String.valueOf(hum3),getApplicationContext());
				putPref("hum4",String.valueOf(hum4),getApplicationContext());
				putPref("hum5",String.valueOf(hum5),getApplicationContext());
				
				// Stored through String.valueOf, so 12.0 is written as "12.0".
				putPref("wind1",String.valueOf(wind1),getApplicationContext());
				putPref("wind2",String.valueOf(wind2),getApplicationContext());
				putPref("wind3",String.valueOf(wind3),getApplicationContext());
				putPref("wind4",String.valueOf(wind4),getApplicationContext());
				putPref("wind5",String.valueOf(wind5),getApplicationContext());
				
				putPref("rise1",rise1,getApplicationContext());
				putPref("rise2",rise2,getApplicationContext());
				putPref("rise3",rise3,getApplicationContext());
				putPref("rise4",rise4,getApplicationContext());
				putPref("rise5",rise5,getApplicationContext());
				
				putPref("set1",set1,getApplicationContext());
				putPref("set2",set2,getApplicationContext());
				putPref("set3",set3,getApplicationContext());
				putPref("set4",set4,getApplicationContext());
				putPref("set5",set5,getApplicationContext());
				
				// Cloud entries are stored as they arrived from the forecast, without parsing.
				putPref("cloud1",cloudList[0],getApplicationContext());
				putPref("cloud2",cloudList[1],getApplicationContext());
				putPref("cloud3",cloudList[2],getApplicationContext());
				putPref("cloud4",cloudList[3],getApplicationContext());
				putPref("cloud5",cloudList[4],getApplicationContext());
				

			} catch (ParseException e) {
				// Only the stack trace is printed; onPostExecute still runs and opens
				// MainActivity.
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * Opens MainActivity even when the request or parsing failed, so it shows whatever the
		 * preferences already hold.
		 */
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Intent i = new Intent(FetchActivity.this,MainActivity.class);
			// NEW_TASK together with CLEAR_TASK clears the existing task, so MainActivity becomes
			// the root and Back does not lead back to this screen.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		}
	}
}
