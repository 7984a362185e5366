// Stand-in for the maker's unpublished HTTP library (com.youyi.yyhttplibrary), written from its one
// caller (MyApp.init): it keeps the client setup for the account server; init makes no network call.
package com.youyi.yyhttplibrary.Core;

import android.content.Context;

public class YYHttpSDK {

    private static final YYHttpSDK ourInstance = new YYHttpSDK();

    private Context mContext;
    private String mVersion;
    private String mDeviceId;

    public static YYHttpSDK getInstance() {
        return ourInstance;
    }

    private YYHttpSDK() {
    }

    /**
     * Keeps the application context, the app's check version and the device ID that every request
     * to the account server carries.
     */
    public void init(Context context, String version, String deviceId) {
        mContext = context.getApplicationContext();
        mVersion = version;
        mDeviceId = deviceId;
    }
}
