// Stand-in for the Bluetooth library (com.inuker.bluetooth.library, not served here), written from
// its caller (ExecuteSDK.choseBlueDevName, which reads the device name): one device found.
package com.inuker.bluetooth.library.search;

public class SearchResult {

    private final String mName;

    public SearchResult(String name) {
        mName = name;
    }

    /**
     * The device's name, or "" when it has none or it may not be read.
     */
    public String getName() {
        return mName == null ? "" : mName;
    }
}
