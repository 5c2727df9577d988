package com.fyber.ads;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the ad SDK's Ad: starting it starts the activity of the intent it was given. */
public class Ad {
    private final Intent intent;

    public Ad(Intent intent) {
        this.intent = intent;
    }

    public void start(Context context) {
        context.startActivity(intent);
    }
}
