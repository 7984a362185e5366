package com.zenmeza.ycsmartscene.Util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.zenmeza.ycsmartscene.AD.MyApp;

import java.util.List;

/**
 * Wifi state through WifiManager.
 */
public class WifiUtil {

    private static WifiManager getManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The SSID of the connected network without the quotes WifiInfo puts around it, so it equals
     * a ScanResult's SSID; "" when not connected or unknown.
     */
    public static String getConnectWifiSsid() {
        try {
            WifiInfo info = getManager(MyApp.getContext()).getConnectionInfo();
            if (info == null) {
                return "";
            }
            String ssid = info.getSSID();
            if (ssid == null || "<unknown ssid>".equals(ssid)) {
                return "";
            }
            if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isWifiEnabled(Context context) {
        try {
            return getManager(context).isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the system wifi settings.
     */
    public static void openWifiSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks for a new scan and returns the latest scan results.
     */
    public static List<ScanResult> getWifiList() {
        try {
            WifiManager wifiManager = getManager(MyApp.getContext());
            wifiManager.startScan();
            return wifiManager.getScanResults();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
