/*
 * Reads and writes the app's ad settings in one private SharedPreferences file named after the
 * package. These are ad unit ids that fall back to string resources, the source type for
 * full-screen and banner ads kept as int codes, and a few flags and numbers. Every setter opens
 * its own editor and commits with apply(), so the write reaches disk in the background while later
 * reads through any instance already see it. Two static helpers also switch a window's system UI
 * in and out of full screen.
 */
package com.brararia.screenmirroring.screencast.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;

import com.brararia.screenmirroring.screencast.R;

public class AppPreferences {
    public static String defaultValue = "";
    private Context context;
    private SharedPreferences prefs;

    /**
     * Stored as ints: FAN_WATERFALL 0, ADX_WATERFALL 1, MEDIATION_NETWORK 2, MEDIATION_ADX 3; the
     * codes do not follow declaration order, so ordinal() cannot stand in for them.
     */
    public enum AdSourceType {
        FAN_WATERFALL,
        MEDIATION_NETWORK,
        ADX_WATERFALL,
        MEDIATION_ADX
    }

    public AppPreferences(Context context) {
        // Uses a private preferences file named after the package.
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * Not a singleton: each call wraps the same file in a fresh object, so holding or dropping
     * instances makes no difference to the stored values.
     */
    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    /**
     * Shows the action bar again and lays content out as if the status and navigation bars were
     * hidden, while they stay visible; window must not be null.
     */
    public static void exitFullScreen(ActionBar actionBar, Window window) {
        if (actionBar != null) {
            actionBar.show();
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Adds status-bar hiding, low-profile and immersive flags to the same layout flags, so content
     * keeps its position when switching between the two calls.
     */
    public static void enterFullScreen(ActionBar actionBar, Window window) {
        if (actionBar != null) {
            actionBar.hide();
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public void setFullAdType(AdSourceType adSourceType) {
        // A null argument throws NullPointerException at the switch; every enum constant has a
        // case, so default is not reached.
        switch (adSourceType) {
            case FAN_WATERFALL:
                this.prefs.edit().putInt("ad_type_full", 0).apply();
                break;
            case MEDIATION_NETWORK:
                this.prefs.edit().putInt("ad_type_full", 2).apply();
                break;
            case ADX_WATERFALL:
                this.prefs.edit().putInt("ad_type_full", 1).apply();
                break;
            case MEDIATION_ADX:
                this.prefs.edit().putInt("ad_type_full", 3).apply();
                break;
            default:
                this.prefs.edit().putInt("ad_type_full", 1).apply();
                break;
        }
    }

    public AdSourceType getFullAdType() {
        // A missing key reads as 1, so ADX_WATERFALL is the default; any other unknown code, such
        // as 7, fails all three tests and also gives ADX_WATERFALL.
        int fullAdType = this.prefs.getInt("ad_type_full", 1);
        if (fullAdType == 0) {
            return AdSourceType.FAN_WATERFALL;
        }
        if (fullAdType != 1) {
            if (fullAdType != 2) {
                return fullAdType != 3 ? AdSourceType.ADX_WATERFALL : AdSourceType.MEDIATION_ADX;
            }
            return AdSourceType.MEDIATION_NETWORK;
        }
        return AdSourceType.ADX_WATERFALL;
    }

    public void setBannerAdType(AdSourceType adSourceType) {
        switch (adSourceType) {
            case FAN_WATERFALL:
                this.prefs.edit().putInt("ad_type_banner", 0).apply();
                break;
            case MEDIATION_NETWORK:
                this.prefs.edit().putInt("ad_type_banner", 2).apply();
                break;
            case ADX_WATERFALL:
                this.prefs.edit().putInt("ad_type_banner", 1).apply();
                break;
            case MEDIATION_ADX:
                this.prefs.edit().putInt("ad_type_banner", 3).apply();
                break;
            default:
                this.prefs.edit().putInt("ad_type_banner", 1).apply();
                break;
        }
    }

    public AdSourceType getBannerAdType() {
        // Same mapping and fallback as getFullAdType, tested in a different order: 0, then 1, then
        // 2 and 3, with anything else as ADX_WATERFALL.
        int bannerAdType = this.prefs.getInt("ad_type_banner", 1);
        if (bannerAdType == 0) {
            return AdSourceType.FAN_WATERFALL;
        }
        if (bannerAdType == 1) {
            return AdSourceType.ADX_WATERFALL;
        }
        if (bannerAdType != 2) {
            return bannerAdType != 3 ? AdSourceType.ADX_WATERFALL : AdSourceType.MEDIATION_ADX;
        }
        return AdSourceType.MEDIATION_NETWORK;
    }

    public void setClickThreshold(int clickThresholds) {
        // Stored as given with no range check, so zero or negative values are kept as they are; no
        // stored value reads back as 1.
        this.prefs.edit().putInt("click_threshold", clickThresholds).apply();
    }

    public int getClickThreshold() {
        return this.prefs.getInt("click_threshold", 1);
    }

    public void setAdapHeight(int height) {
        this.prefs.edit().putInt("adap_height", height).apply();
    }

    public int getAdapHeight() {
        // Reads 0 until a height is stored.
        return this.prefs.getInt("adap_height", 0);
    }

    public void setVirtualList(String virtualList) {
        this.prefs.edit().putString("virtuallist", virtualList).apply();
    }

    public String getVirtualList() {
        // Comma-separated list; when none is stored the eleven built-in two-letter codes come
        // back.
        return this.prefs.getString("virtuallist", "de,sg,no,ca,hk,jp,se,gb,au,ie,us");
    }

    public void setAppOpenId(String appOpenId) {
        this.prefs.edit().putString("AD_APPOPEN", appOpenId).apply();
    }

    public String getAppOpenId() {
        // The resource fallback is looked up on every call, even when a stored id exists, because
        // Java evaluates the default argument before getString runs.
        return this.prefs.getString("AD_APPOPEN", this.context.getResources().getString(R.string.amadv_appopen_id));
    }

    public void setBannerId(String bannerId) {
        this.prefs.edit().putString("AD_BANNER", bannerId).apply();
    }

    public String getBannerId() {
        return this.prefs.getString("AD_BANNER", this.context.getResources().getString(R.string.amadv_adaptive_id));
    }

    public void setFullId(String fullId) {
        this.prefs.edit().putString("AD_FULL", fullId).apply();
    }

    public String getFullId() {
        return this.prefs.getString("AD_FULL", this.context.getResources().getString(R.string.amadv_int_id));
    }

    public void setNativeId(String nativeId) {
        this.prefs.edit().putString("AD_NATIVE", nativeId).apply();
    }

    public String getNativeId() {
        return this.prefs.getString("AD_NATIVE", this.context.getResources().getString(R.string.amadv_native_id));
    }

    public void setFanBannerId(String fbBannerId) {
        this.prefs.edit().putString("FAN_BANNER", fbBannerId).apply();
    }

    public String getFanBannerId() {
        // Same fallback pattern as the other ids, with keys kept apart per network: AD_ for the
        // first set, FAN_ here and MEDAD_ below.
        return this.prefs.getString("FAN_BANNER", this.context.getResources().getString(R.string.facebook_ban_id));
    }

    public void setFanFullId(String fbFullId) {
        this.prefs.edit().putString("FAN_FULL", fbFullId).apply();
    }

    public String getFanFullId() {
        return this.prefs.getString("FAN_FULL", this.context.getResources().getString(R.string.facebook_int_id));
    }

    public void setFanNativeId(String fbNativeId) {
        this.prefs.edit().putString("FAN_NATIVE", fbNativeId).apply();
    }

    public String getFanNativeId() {
        return this.prefs.getString("FAN_NATIVE", this.context.getResources().getString(R.string.facebook_nat_id));
    }

    public void setBackClick(boolean backClick) {
        this.prefs.edit().putBoolean("back_click", backClick).apply();
    }

    public boolean isBackClick() {
        // Each of the three flags reads false until set.
        return this.prefs.getBoolean("back_click", false);
    }

    public void setRateDialogShown(boolean isRateShow) {
        this.prefs.edit().putBoolean("ratedialog", isRateShow).apply();
    }

    public boolean isRateDialogShown() {
        return this.prefs.getBoolean("ratedialog", false);
    }

    public void setGalleryShow(boolean isGalleryShow) {
        this.prefs.edit().putBoolean("gallery_show", isGalleryShow).apply();
    }

    public boolean isGalleryShow() {
        return this.prefs.getBoolean("gallery_show", false);
    }

    public void setCarrierKey(String carrierKey) {
        this.prefs.edit().putString("carrierkey", carrierKey).apply();
    }

    public String getCarrierKey() {
        // Falls back to a fixed string rather than a resource.
        return this.prefs.getString("carrierkey", "touchvpn");
    }

    public void setMedadBannerId(String medadBannerId) {
        this.prefs.edit().putString("MEDAD_BANNER", medadBannerId).apply();
    }

    public String getMedadBannerId() {
        return this.prefs.getString("MEDAD_BANNER", this.context.getResources().getString(R.string.medadv_adaptive_id));
    }

    public void setMedadFullId(String medadFullId) {
        this.prefs.edit().putString("MEDAD_FULL", medadFullId).apply();
    }

    public String getMedadFullId() {
        return this.prefs.getString("MEDAD_FULL", this.context.getResources().getString(R.string.medadv_int_id));
    }

    public void setMedadNativeId(String medadNativeId) {
        this.prefs.edit().putString("MEDAD_NATIVE", medadNativeId).apply();
    }

    public String getMedadNativeId() {
        return this.prefs.getString("MEDAD_NATIVE", this.context.getResources().getString(R.string.medadv_native_id));
    }
}
