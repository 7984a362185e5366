/*
 * Reads the current state of switches that the trigger setup depends on: whether bluetooth is on
 * and whether the GPS location provider is enabled.
 */
package com.zenmeza.ycsmartscene.As.SDK;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

public class SearchSDK {
    private static final SearchSDK ourInstance = new SearchSDK();

    public static SearchSDK getInstance() {
        return ourInstance;
    }

    private SearchSDK() {
    }

    /**
     * 蓝牙是否打开; false on a device without bluetooth.
     */
    public boolean getBlueToothState(Context context) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * GPS是否打开
     */
    public boolean getGPSState(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
