// Stand-in for the Bluetooth library (com.inuker.bluetooth.library, not served here), written from
// its caller (ExecuteSDK.choseBlueDevName): runs a SearchRequest's scans one after another, classic
// ones through BluetoothAdapter discovery (ACTION_FOUND / ACTION_DISCOVERY_FINISHED) and LE ones
// through the adapter's BluetoothLeScanner, and reports each device once per search and name.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BluetoothClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BluetoothAdapter mAdapter;
    private List<SearchRequest.SearchTask> mTasks;
    private int mTaskIndex;
    private SearchResponse mResponse;
    private final Set<String> mFound = new HashSet<>();
    private BroadcastReceiver mReceiver;
    private ScanCallback mScanCallback;

    public BluetoothClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void search(final SearchRequest request, final SearchResponse response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stopTask();
                mHandler.removeCallbacksAndMessages(null);
                BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
                mAdapter = manager == null ? null : manager.getAdapter();
                if (mAdapter == null || !mAdapter.isEnabled()) {
                    response.onSearchCanceled();
                    return;
                }
                mResponse = response;
                mTasks = request.getTasks();
                mTaskIndex = -1;
                mFound.clear();
                response.onSearchStarted();
                nextTask();
            }
        });
    }

    public void stopSearch() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mResponse == null) {
                    return;
                }
                mHandler.removeCallbacksAndMessages(null);
                stopTask();
                SearchResponse response = mResponse;
                mResponse = null;
                response.onSearchCanceled();
            }
        });
    }

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            nextTask();
        }
    };

    /**
     * Ends the running scan and starts the next; after the last one the search is stopped.
     */
    private void nextTask() {
        stopTask();
        mHandler.removeCallbacks(mNextRunnable);
        if (mResponse == null) {
            return;
        }
        mTaskIndex++;
        if (mTaskIndex >= mTasks.size()) {
            SearchResponse response = mResponse;
            mResponse = null;
            response.onSearchStopped();
            return;
        }
        SearchRequest.SearchTask task = mTasks.get(mTaskIndex);
        boolean started;
        try {
            started = task.le ? startLe() : startClassic();
        } catch (SecurityException e) {
            // Scanning permission missing: this scan finds nothing.
            e.printStackTrace();
            started = false;
        }
        mHandler.postDelayed(mNextRunnable, started ? task.duration : 0);
    }

    private boolean startClassic() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    found(device, intent.getStringExtra(BluetoothDevice.EXTRA_NAME));
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                    // Discovery ended before its time: go on with the next scan.
                    nextTask();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(mReceiver, filter);
        if (mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }
        return mAdapter.startDiscovery();
    }

    private boolean startLe() {
        BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                final String recordName = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        found(result.getDevice(), recordName);
                    }
                });
            }
        };
        scanner.startScan(mScanCallback);
        return true;
    }

    /**
     * Ends the running scan, if any.
     */
    private void stopTask() {
        try {
            if (mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
                mReceiver = null;
                mAdapter.cancelDiscovery();
            }
            if (mScanCallback != null) {
                BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
                if (scanner != null) {
                    scanner.stopScan(mScanCallback);
                }
                mScanCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a device once per name it is seen with (an LE device often shows its name only in a
     * later advertisement).
     */
    private void found(BluetoothDevice device, String name) {
        if (mResponse == null || device == null) {
            return;
        }
        String devName = name;
        try {
            if (device.getName() != null) {
                devName = device.getName();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (!mFound.add(device.getAddress() + "|" + devName)) {
            return;
        }
        mResponse.onDeviceFounded(new SearchResult(devName));
    }
}
