/*
 * Shows the settings screen, where the user picks imperial or metric units and can make a donation
 * through in-app billing, on a background tinted by the saved theme color. The unit choice is
 * stored as an int under "unit" in the "mysettings" preferences through the two static helpers;
 * choosing a unit immediately opens FetchActivity. A donation runs as a chain of callbacks: the
 * purchase result arrives through onActivityResult, a matching SKU triggers an inventory query,
 * and the query result starts consuming that purchase. A decorative image spins continuously; it
 * is started in onCreate and onResume and cancelled in onPause and onDestroy.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvevel.weatherouxplus.util.IabHelper;
import com.lorvevel.weatherouxplus.util.IabResult;
import com.lorvevel.weatherouxplus.util.Inventory;
import com.lorvevel.weatherouxplus.util.Purchase;

public class SettingsActivity extends Activity {


    Button imperialButton;
    Button metricButton;
    Button donateButton;
    Button trickButton;
    /**
     * Last unit picked on this screen, 1 for imperial and 2 for metric; onCreate does not read it
     * and takes the stored preference instead.
     */
    int unit;
    Typeface robotoLight;
    Typeface robotoRegular;
    /**
     * One shared rotation that onCreate, onPause, onResume and onDestroy all act on.
     */
    RotateAnimation rAnim;
    LinearLayout SL;
    IabHelper mHelper;
    /**
     * SKU requested when donating and compared against the finished purchase; the purchase and
     * inventory listeners below both key on it.
     */
    String ITEM_SKU = "donate";

    /**
     * Runs when the purchase flow reports back. Failure is checked first, so purchase is only read
     * after a success; a purchase of any other SKU is ignored.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase) {
            if (result.isFailure()) {
                return;
            } else if (purchase.getSku().equals(ITEM_SKU)) {
                consumeItem();
            }

        }
    };
    /**
     * Receives the owned items after consumeItem; on success it hands the donation purchase to
     * consumeAsync, which reports to mConsumeFinishedListener.
     */
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            if (result.isFailure()) {
            } else {
                mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU),
                        mConsumeFinishedListener);
            }
        }
    };
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase,
                                              IabResult result) {

                    if (result.isSuccess()) {

                    }
                }
            };

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Pivots at the center of the view (0.5 of its own width and height) and turns a full 360
        // degrees every 8000 ms; linear interpolation and infinite repeat keep the speed steady
        // with no pause between turns.
        rAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rAnim.setRepeatCount(Animation.INFINITE);
        rAnim.setInterpolator(new LinearInterpolator());
        rAnim.setDuration(8000);
        findViewById(R.id.imageView7).startAnimation(rAnim);
        imperialButton = (Button) findViewById(R.id.imperialButton);
        metricButton = (Button) findViewById(R.id.metricButton);
        trickButton = (Button) findViewById(R.id.trickButton);
        donateButton = (Button) findViewById(R.id.donateButton);
        SL = (LinearLayout) findViewById(R.id.SettingsLayout);
        robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        imperialButton.setTypeface(robotoRegular);
        metricButton.setTypeface(robotoRegular);
        // An unset key reads as 0, so a first launch takes the else branch and highlights metric;
        // only a stored 1 highlights imperial. Black marks the selected unit and grey the other.
        if (getPrefInt("unit", getApplicationContext()) == 1) {
            imperialButton.setTextColor(0xFF000000);
            metricButton.setTextColor(0xFF9E9E9E);
        } else {
            metricButton.setTextColor(0xFF000000);
            imperialButton.setTextColor(0xFF9E9E9E);
        }
        // Both unit handlers keep the same order: recolor, persist the value, then open
        // FetchActivity with a slide animation, so the new unit is saved before the next screen
        // starts.
        imperialButton.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                imperialButton.setTextColor(0xFF000000);
                metricButton.setTextColor(0xFF9E9E9E);
                unit = 1;
                putPrefInt("unit", unit, getApplicationContext());
                Intent i = new Intent(SettingsActivity.this, FetchActivity.class);
                // makeCustomAnimation and the two-argument startActivity were both added in API
                // 16, which the NewApi suppression on this handler covers.
                final Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(SettingsActivity.this.getApplicationContext(), R.anim.slide_in_left,
                                R.anim.slide_out_right).toBundle();
                startActivity(i, bndlanimation);
            }
        });
        metricButton.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                metricButton.setTextColor(0xFF000000);
                imperialButton.setTextColor(0xFF9E9E9E);
                unit = 2;
                putPrefInt("unit", unit, getApplicationContext());
                Intent i = new Intent(SettingsActivity.this, FetchActivity.class);
                final Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(SettingsActivity.this.getApplicationContext(), R.anim.slide_in_left,
                                R.anim.slide_out_right).toBundle();
                startActivity(i, bndlanimation);
            }
        });

        trickButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Congrats, you found the secret button which does nothing. Good for you! Now try tapping outside the settings icon.", Toast.LENGTH_LONG).show();
            }
        });

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // Setup runs asynchronously and its outcome is only logged; the donate handler does not
        // check whether it succeeded.
        mHelper = new IabHelper(getApplicationContext(), base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d("plus", "In-app Billing setup failed: " +
                            result);
                } else {
                    Log.d("plus", "In-app Billing is set up OK");
                }
            }
        });
        donateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10001 is the request code for the purchase screen; its result comes back through
                // onActivityResult, which passes it to mHelper so mPurchaseFinishedListener can
                // run.
                mHelper.launchPurchaseFlow(SettingsActivity.this, ITEM_SKU, 10001,
                        mPurchaseFinishedListener, "mypurchasetoken");
            }
        });


        // window stays null below Lollipop; each use of it below sits behind the same SDK check,
        // so it is never dereferenced on older versions.
        Window window = null; // for statusbar change
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Each branch reads the "color" preference again; any value not matched here takes the
        // final branch. Each color sets the layout background and, from Lollipop on, a separate
        // status bar color.
        if (MainActivity.getPref("color", getApplicationContext()).equals("blue")) {
            SL.setBackground(new ColorDrawable(0xFF2196F3));// blue color
            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0xFF1976D2);//1976D2
            }
        } else if (MainActivity.getPref("color", getApplicationContext()).equals("lightblue")) {
            SL.setBackground(new ColorDrawable(0xFF00BCD4));
            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0xFF0097A7);
            }
        } else if (MainActivity.getPref("color", getApplicationContext()).equals("green")) {
            SL.setBackground(new ColorDrawable(0xFF4CAF50));
            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0xFF388E3C);
            }
        } else if (MainActivity.getPref("color", getApplicationContext()).equals("orange")) {
            SL.setBackground(new ColorDrawable(0xFFE64A19));
            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0xFFE64A19);
            }
        } else if (MainActivity.getPref("color", getApplicationContext()).equals("red")) {
            SL.setBackground(new ColorDrawable(0xFFF44336));
            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0xFFD32F2F);
            }
        } else if (MainActivity.getPref("color", getApplicationContext()).equals("pink")) {
            SL.setBackground(new ColorDrawable(0xFFE91E63));
            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0xFFC2185B);
            }
        } else {
            SL.setBackground(new ColorDrawable(0xFF673AB7));
            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0xFF512DA8);
            }
        }
    }

    /**
     * commit writes synchronously before returning, so a read right after sees the new value; the
     * file name must stay the same as in getPrefInt.
     */
    public static void putPrefInt(String key, int value, Context context) {
        SharedPreferences sp = context.getSharedPreferences("mysettings", MODE_PRIVATE);
        SharedPreferences.Editor sedt = sp.edit();
        sedt.putInt(key, value);
        sedt.commit();

    }

    /**
     * Returns 0 when the key was never written, which onCreate treats the same as metric.
     */
    public static int getPrefInt(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences("mysettings", MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity with the same slide animation instead of the default back
        // action; returning true consumes the key so the framework does not also handle it. Other
        // keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(SettingsActivity.this, MainActivity.class);
            final Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_left,
                            R.anim.slide_out_right).toBundle();
            startActivity(i, bndlanimation);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belonged to the billing flow; only
        // results it declines reach the default handling.
        if (!mHelper.handleActivityResult(requestCode,
                resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the asynchronous inventory query; the answer arrives in mReceivedInventoryListener,
     * which then consumes the donation.
     */
    public void consumeItem() {
        mHelper.queryInventoryAsync(mReceivedInventoryListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check guards dispose, and clearing the field afterwards drops this screen's
        // reference to the helper.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
        rAnim.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinning image while this screen is not in the foreground.
        rAnim.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the rotation that onPause cancelled.
        findViewById(R.id.imageView7).startAnimation(rAnim);
    }

}
