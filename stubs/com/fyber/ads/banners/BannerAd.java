package com.fyber.ads.banners;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fyber.ads.Ad;

/**
 * Stand-in for the ad SDK's banner: a plain coloured view of its size. Loading is posted to the
 * main thread, a click on the view is a click that leaves the application.
 */
public class BannerAd extends Ad {
    private final BannerSize size;
    private BannerAdListener listener;
    private View view;
    private boolean destroyed;

    public BannerAd(BannerSize size) {
        super(null);
        this.size = size;
    }

    public void withListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void displayInView(ViewGroup container) {
        if (destroyed) {
            post(() -> listener.onAdError(this, "The banner was destroyed"));
            return;
        }
        view = new View(container.getContext());
        view.setBackgroundColor(Color.rgb(255, 160, 0));
        view.setOnClickListener(clicked -> {
            listener.onAdClicked(this);
            listener.onAdLeftApplication(this);
        });
        container.addView(view, new ViewGroup.LayoutParams(size.getWidth(), size.getHeight()));
        post(() -> listener.onAdLoaded(this));
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.INVISIBLE);
    }

    public void destroy() {
        destroyed = true;
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
    }

    public boolean canStart() {
        return !destroyed;
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
