package com.fyber.unity.ads.banners;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.fyber.ads.banners.BannerAd;
import com.fyber.ads.banners.BannerAdListener;
import com.fyber.unity.ads.AdWrapper;
import com.fyber.unity.helpers.BannerAdNativeMessage;
import com.fyber.utils.FyberLogger;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class handles all the work for showing
 * a banner ad to screen
 *
 */
public class BannerController {

    /**
     * This class notifies the unity native code at
     * application level
     */
    private static class UnityBannerAdListener implements BannerAdListener {
        private static final String TAG = "UnityBannerAdListener";
        private final String id;

        UnityBannerAdListener(String id) {
            this.id = id;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAdError(BannerAd bannerAd, String error) {
            FyberLogger.d(TAG, "onAdError occurred for banner with error - " + error);
            new BannerAdNativeMessage(id).withError(error).send();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAdLoaded(BannerAd bannerAd) {
            updatePopupWindowSizeWithDelay(BANNER_RESIZE_DELAY);
            FyberLogger.d(TAG, "onAdLoaded occurred for banner");
            new BannerAdNativeMessage(id).withEvent(1).send();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAdClicked(BannerAd bannerAd) {
            FyberLogger.d(TAG, "onAdClicked occurred for banner");
            new BannerAdNativeMessage(id).withEvent(2).send();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAdLeftApplication(BannerAd bannerAd) {
            FyberLogger.d(TAG, "onAdLeftApplication occurred for banner");
            new BannerAdNativeMessage(id).withEvent(3).send();
        }
    }

    private static final String TAG = "BannerController";
    private static final String ERR_SETTING_WINDOW_LAYOUT_TYPE =
            "This device does not support setting WindowLayoutType";
    /**
     * Delay in milliseconds before resizing, giving the banner time to lay out.
     */
    private static final int BANNER_RESIZE_DELAY = 300;
    /**
     * One popup is shared by all banners, so only one banner can be shown at a time.
     */
    private static PopupWindow bannerPopup = null;
    /**
     * Specifies whether the banner should be placed on
     * the top of the screen or at the bottom
     */
    private static boolean showOnTop = false;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * Read when the class loads, so UnityPlayer.currentActivity must already be set on first use.
     */
    private static int lastOrientation = UnityPlayer.currentActivity.getResources()
            .getConfiguration().orientation;
    /**
     * Specifies the banner X position
     */
    private static int x;
    /**
     * Specifies the banner Y position
     */
    private static int y;
    private static int portraitX = -1;
    private static int portraitY = -1;

    /**
     * @param id          Banner id that the function operates against
     * @param bannerAd    The banner ad instance to process the command
     * @param action      The action command for the banner
     *                    The following commands are accepted:
     *                    "canStart", "show", "hide", "destroy"
     * @return Result of the "canStart" action, true for every other action
     */
    public static boolean performBannerAction(String id, BannerAd bannerAd, String action) {
        // Defaults to true, so only "canStart" returns a computed value. Unknown actions do
        // nothing and return true.
        boolean result = true;
        switch (action) {
            case "show":
                showBannerPopup();
                bannerAd.show();
                break;
            case "hide":
                hideBannerPopup();
                bannerAd.hide();
                break;
            // Order: unregister the id, destroy the ad, then reset the popup. The static popup is
            // kept, so prepareBannerPopup reuses it for the next banner.
            case "destroy":
                AdWrapper.removeAd(id);
                bannerAd.destroy();
                destroyBannerPopup();
                break;
            case "canStart":
                result = bannerAd.canStart();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Loads the banner ad and displays it using a PopupWindow
     *
     * @param id       A unique id for the banner ad
     * @param bannerAd The fyber banner ad instance
     * @param position Whether or not the banner will be shown on top or at the
     *                 bottom of the screen
     */
    public static void processBannerAd(
            final String id,
            final BannerAd bannerAd,
            int position
    ) {
        // The popup and its content view are created only once and are shared by every banner id.
        prepareBannerPopup();
        // position 1 places the banner on top
        showOnTop = (position == 1);
        bannerAd.displayInView((ViewGroup) bannerPopup.getContentView());
        bannerAd.withListener(new UnityBannerAdListener(id));
        showBannerPopup();
    }

    /**
     * Instantiate the PopupWindow, set its properties and layout
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void prepareBannerPopup() {
        if (bannerPopup == null) {
            bannerPopup = new PopupWindow(UnityPlayer.currentActivity);
            bannerPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            bannerPopup.setWidth(screenWidth);
            bannerPopup.setContentView(getContentViewForBannerPopup());
            int visibilityFlags = UnityPlayer.currentActivity.getWindow().getAttributes().flags;
            bannerPopup.getContentView().setSystemUiVisibility(visibilityFlags);
            bannerPopup.setFocusable(false);
            bannerPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            bannerPopup.setClippingEnabled(false);
            try {
                // PopupWindow exposes setWindowLayoutType only through reflection on these API
                // levels. If the call fails, it is only logged and the popup keeps its default
                // window type.
                Method method = PopupWindow.class.getDeclaredMethod("setWindowLayoutType",
                        new Class[]{int.class});
                method.setAccessible(true);
                method.invoke(bannerPopup, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                FyberLogger.d(TAG, ERR_SETTING_WINDOW_LAYOUT_TYPE);
            }
        }
    }

    /**
     * Responsible of providing a content view that will be
     * used as the container for whatever view will send to
     * the PopupWindow for showing
     */
    private static FrameLayout getContentViewForBannerPopup() {
        FrameLayout contentView = new FrameLayout(UnityPlayer.currentActivity) {
            /**
             * When the orientation changes order to recalculate
             * the PopupWindow size properly
             */
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                int currentOrientation = UnityPlayer.currentActivity.getResources()
                        .getConfiguration().orientation;
                // onLayout runs on every layout pass, so only a change of orientation triggers a
                // resize. lastOrientation is stored afterwards, which makes later passes in the
                // same orientation no-ops.
                if (lastOrientation != currentOrientation) {
                    updateScreenDimentions();
                    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // The width is applied immediately, and the delayed update corrects the
                        // position and width once the banner has been laid out again.
                        bannerPopup.update(screenWidth, bannerPopup.getContentView().getHeight());
                        updatePopupWindowSizeWithDelay(BANNER_RESIZE_DELAY);
                    } else {
                        // -1 means no portrait position has been recorded yet. In that case the
                        // position is recomputed at once instead of restoring the cached one.
                        if (portraitX != -1) {
                            bannerPopup.update(portraitX, portraitY, screenWidth, bannerPopup
                                    .getHeight(), true);
                            updatePopupWindowSizeWithDelay(BANNER_RESIZE_DELAY);
                        } else {
                            updatePopupWindowSize();
                        }
                    }

                    lastOrientation = currentOrientation;
                }
            }
        };
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout
                .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        return contentView;
    }

    /**
     * Shows the banner popup is it's not showing yet
     */
    private static void showBannerPopup() {
        // isShowing is checked on the caller's thread, while the show itself is posted to the UI
        // thread.
        if (!bannerPopup.isShowing()) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The screen is measured and y is recomputed on every show, so a change of
                        // showOnTop or screen size takes effect here.
                        updateScreenDimentions();
                        y = showOnTop ? 0 : getYPositionForBannerPopup();
                        // show it
                        bannerPopup.showAtLocation(UnityPlayer.currentActivity.getWindow()
                                .getDecorView().getRootView(), Gravity.NO_GRAVITY, x, y);
                        // Forces the popup to full screen width at the computed position. The
                        // delayed update below then narrows it to the real banner width after
                        // layout.
                        bannerPopup.update(x, y, screenWidth, bannerPopup.getHeight(), true);
                        updatePopupWindowSizeWithDelay(BANNER_RESIZE_DELAY);
                    } catch (IllegalStateException e) {
                        FyberLogger.d(TAG, "Can't show banner at the moment");
                    }
                }
            });

        }
    }

    /**
     * Hides the popup banner if its already showing
     */
    private static void hideBannerPopup() {
        if (bannerPopup.isShowing()) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The popup is dismissed first, and then the content view's parent is removed
                    // from the decor root view.
                    bannerPopup.dismiss();
                    final View parent = (View) bannerPopup.getContentView().getParent();
                    ((ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView()
                            .getRootView()).removeView(parent);
                }
            });
        }
    }

    /**
     * Resets the popup window size to the screen width and hides it
     */
    private static void destroyBannerPopup() {
        DisplayMetrics metrics = new DisplayMetrics();
        UnityPlayer.currentActivity.getWindowManager()
                .getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        bannerPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        bannerPopup.setWidth(screenWidth);
        bannerPopup.update();
        hideBannerPopup();
    }

    /**
     * Retrieves the banner Y position according to
     * the banner height and the screen height
     */
    private static int getYPositionForBannerPopup() {
        int navBarHeight = 0;
        int currentOrientation = UnityPlayer.currentActivity.getResources()
                .getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            navBarHeight = getNavigationBarHeight();
        }
        // The popup's top edge is the content height above the screen bottom, e.g. 1920 - 150 + 0
        // = 1770. The navigation bar height is nonzero only in portrait and only while immersive.
        return screenHeight - bannerPopup.getContentView().getHeight() + navBarHeight;
    }

    private static void updateScreenDimentions() {
        DisplayMetrics metrics = new DisplayMetrics();
        UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Returning UI Thread with a delay to make sure the call
     * for update will be in the end of the message queue
     *
     * @param delay Delay time in milliseconds
     */
    private static void updatePopupWindowSizeWithDelay(long delay) {
        // Handler() binds to the calling thread's Looper, so callers must be on a thread with a
        // Looper. Here those are the UI thread and the ad listener callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePopupWindowSize();
            }
        }, delay);
    }

    /**
     * Set the size and position of the PopupWindow according to the size of the current banner ad
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void updatePopupWindowSize() {
        ViewGroup container = (ViewGroup) bannerPopup.getContentView();
        int numViewsInContainer = container.getChildCount();
        try {
            if (numViewsInContainer > 0) {
                // calculate the services android navigation bar size
                int currentOrientation = UnityPlayer.currentActivity.getResources().getConfiguration()
                        .orientation;
                int bannerWidth = fetchBannerSize();
                int navBarOffset = 0;
                updateScreenDimentions();
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // In landscape only half the navigation bar height is used, as a horizontal
                    // offset.
                    navBarOffset = getNavigationBarHeight() / 2;
                }
                y = showOnTop ? 0 : getYPositionForBannerPopup();
                // A width of 0 means the banner has not been measured yet, so the popup takes the
                // full screen width and x reduces to the navigation bar offset.
                bannerWidth = bannerWidth == 0 ? screenWidth : bannerWidth;
                // The width is clamped before x is set, so a banner wider than the screen starts
                // at the screen's left edge.
                bannerWidth = bannerWidth > screenWidth ? screenWidth : bannerWidth;
                // Centers the banner, and in landscape shifts it right by half the navigation bar.
                // For example, screen 1080 and banner 720 give 540 - 360 = 180.
                x = (screenWidth / 2) - (bannerWidth / 2) + navBarOffset;
                // Only the portrait position is cached; it is used to restore the popup when
                // returning to portrait.
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    portraitX = x;
                    portraitY = y;
                }
                bannerPopup.update(x, y, bannerWidth, bannerPopup.getHeight(), true);
            }
        } catch (NullPointerException e) {
            FyberLogger.d(TAG, "Banner layout params are not available");
        }
    }

    /**
     * Retrieve the current banner ad real size
     *
     * @return banner width of 0 if not retrieved
     */
    private static int fetchBannerSize() {
        ViewGroup container = (ViewGroup) bannerPopup.getContentView();
        View currentView;
        int numViewsInContainer = container.getChildCount();
        int bannerWidth = 0;
        if (numViewsInContainer > 0) {
            currentView = container.getChildAt(0);
            // Follows first children down to a leaf or an empty ViewGroup and takes that view's
            // width as the banner width. This is 0 before layout.
            while (currentView instanceof ViewGroup
                    && ((ViewGroup) currentView).getChildCount() > 0) {
                currentView = ((ViewGroup) currentView).getChildAt(0);
            }
            bannerWidth = currentView.getWidth();
        }
        return bannerWidth;
    }

    /**
     * Checking whether the navigation bar is in immersive mode or not and
     * by that calculate the height of the navigation bar
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static int getNavigationBarHeight() {
        if (isImmersive()) {
            return calculateNavigationBarSize();
        } else {
            return 0;
        }
    }

    /**
     * Determine whether the device using immersive mode or not
     *
     * @return true it is, false otherwise
     */
    private static boolean isImmersive() {
        boolean result;
        // From KitKat on, immersive means an immersive flag is set and both the status bar and the
        // navigation bar are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flags = UnityPlayer.currentActivity.getWindow().getDecorView().getSystemUiVisibility();
            // Immersive flag present
            boolean immerseFlagPresent = ((flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0)
                    || ((flags & View.SYSTEM_UI_FLAG_IMMERSIVE) != 0);
            // Status bar will be hidden
            boolean statusHidden = ((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    != 0) || (immerseFlagPresent && ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0));
            // Navigation bar will be hidden
            boolean navHidden = ((flags & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                    != 0) || (immerseFlagPresent && ((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0));
            // Immersive Mode determination, which both navigation bar and status bar will be hidden
            result = immerseFlagPresent && statusHidden && navHidden;
        } else {
            // Before KitKat, only window flags are checked: fullscreen without
            // FLAG_FORCE_NOT_FULLSCREEN.
            int flags = UnityPlayer.currentActivity.getWindow().getAttributes().flags;
            boolean statusHidden = (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
            boolean forceNotFullscreen = (flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0;
            result = statusHidden && !forceNotFullscreen;
        }

        return result;
    }

    /**
     * Calculate the navigation bar height
     *
     * @return navigation bar height
     */
    public static int calculateNavigationBarSize() {
        Context context = UnityPlayer.currentActivity;
        Point appUsableSize = getAppUsableScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);

        // navigation bar on the right
        if (appUsableSize.x < realScreenSize.x) {
            return realScreenSize.x - appUsableSize.x;
        }

        // navigation bar on the bottom
        if (appUsableSize.y < realScreenSize.y) {
            return realScreenSize.y - appUsableSize.y;
        }

        // navigation bar not visible
        return 0;
    }

    /**
     * Using API v13 method for receiving the device screen size
     *
     * @param context The activity context
     * @return Point object with application screen size
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Using API v14 method for receiving the device RAW screen size
     *
     * @param context The activity context
     * @return Point object with device RAW screen size
     */
    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        // Below ICE_CREAM_SANDWICH the real size stays 0x0, so calculateNavigationBarSize returns
        // 0. If reflection fails partway, the partly filled size is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                return size;
            }
        }
        return size;
    }
}
