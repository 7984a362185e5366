// Stand-in for the Bluetooth library (com.inuker.bluetooth.library, not served here), written from
// its caller (ExecuteSDK.choseBlueDevName): what a device search reports.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
