package com.lorvevel.weatherouxplus;

import android.annotation.SuppressLint;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the current conditions and the first five daily entries parsed from one JSON response. All
 * values are kept as strings.
 */
public class ForecastIOAPI
{
    private String cTemp = "0", cHumidity="0", cWind="0.0", cPressure="0", cloud="", offset="0";
    private String[] sunriseList = new String [5];
    private String[] sunsetList = new String [5];
    private String[] minTempList = new String [5];
    private String[] maxTempList = new String [5];
    private String[] cloudList = new String [5];
    private String[] humidityList = new String [5];
    private String[] windList = new String [5];
    private String urlString = null;
    /**
     * Starts true and turns false only after a full parse succeeds. It is volatile because
     * fetchJSON writes it from a background thread.
     */
    public volatile boolean parsingComplete = true;
    /**
     * Turns true when the request or the parse fails, so the caller stops waiting for
     * parsingComplete.
     */
    public volatile boolean failed = false;

    public ForecastIOAPI(String url){
        this.urlString = url;
    }

    /**
     * Returns the array itself, not a copy. Entries stay null until a parse fills them.
     */
    public String[] getMinTempList()
    {
        return minTempList;
    }

    public String[] getMaxTempList()
    {
        return maxTempList;
    }

    public String[] getCloudList()
    {
        return cloudList;
    }

    public String[] getHumidityList()
    {
        return humidityList;
    }

    public String[] getWindList()
    {
        return windList;
    }

    public String getCTemp()
    {
        return cTemp;
    }

    public String getCHumidity()
    {
        return cHumidity;
    }

    public String getCWind()
    {
        return cWind;
    }

    public String getCPressure()
    {
        return cPressure;
    }

    public String getCloud()
    {
        return cloud;
    }

    public String getOffset()
    {
        return offset;
    }

    public String[] getSunriseList()
    {
        return sunriseList;
    }

    public String[] getSunsetList()
    {
        return sunsetList;
    }

    @SuppressLint("NewApi")
    public void readAndParseJSON(String in) {
        try {
            JSONObject reader = new JSONObject(in);
            JSONObject currently = reader.getJSONObject("currently");
            // Fields are assigned as each key is read. A missing key leaves earlier fields
            // updated, later ones unchanged and parsingComplete true, and sets failed.
            JSONArray data = reader.getJSONObject("daily").getJSONArray("data");
            offset = reader.getString("offset");
            cloud = currently.getString("icon");
            cTemp = currently.getString("temperature");
            cHumidity = currently.getString("humidity");
            cWind = currently.getString("windSpeed");
            cPressure = currently.getString("pressure");
            // Needs at least five daily entries. Fewer throws and is caught, leaving the arrays
            // partly filled and setting failed.
            for(int i = 0; i<5; i++)
            {
                JSONObject childObj = data.getJSONObject(i);
                minTempList[i] = childObj.getString("temperatureMin");
                maxTempList[i] = childObj.getString("temperatureMax");
                cloudList[i] = childObj.getString("icon");
                humidityList[i] = childObj.getString("humidity");
                windList[i] = childObj.getString("windSpeed");
                sunriseList[i] = childObj.getString("sunriseTime");
                sunsetList[i] = childObj.getString("sunsetTime");
            }
            parsingComplete = false;
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
    }

    public void fetchJSON() {
        // The request runs on a new thread, so this method returns before any data is parsed.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(urlString);
                    conn = (HttpURLConnection) url.openConnection();
                    // Reads time out after 10 s and connecting after 15 s. A timeout, like an
                    // error status, is caught and sets failed, and parsing never starts.
                    conn.setReadTimeout(10000 );
                    conn.setConnectTimeout(15000 );
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream stream = conn.getInputStream();
                    String data = convertStreamToString(stream);
                    readAndParseJSON(data);
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        });
        thread.start();
    }

    // Reads the whole stream at once ("\\A" matches only the beginning of input)
    static String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
