/*
 * Starts a Mint session when the application is created, before any activity runs.
 */
package com.rensanor.freevcorner;

import android.app.Application;

import com.splunk.mint.Mint;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
    }
}
