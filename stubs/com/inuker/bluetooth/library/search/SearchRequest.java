// Stand-in for the Bluetooth library (com.inuker.bluetooth.library, not served here), written from
// its caller (ExecuteSDK.choseBlueDevName): a search plan, a list of timed LE and classic scans run
// one after another.
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest {

    /**
     * One timed scan of the plan.
     */
    public static class SearchTask {
        public final boolean le;
        public final int duration;

        SearchTask(boolean le, int duration) {
            this.le = le;
            this.duration = duration;
        }
    }

    private final List<SearchTask> mTasks;

    private SearchRequest(List<SearchTask> tasks) {
        mTasks = tasks;
    }

    public List<SearchTask> getTasks() {
        return mTasks;
    }

    public static class Builder {
        private final List<SearchTask> mTasks = new ArrayList<>();

        /**
         * An LE scan of duration ms.
         */
        public Builder searchBluetoothLeDevice(int duration) {
            mTasks.add(new SearchTask(true, duration));
            return this;
        }

        /**
         * times LE scans of duration ms each.
         */
        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                mTasks.add(new SearchTask(true, duration));
            }
            return this;
        }

        /**
         * A classic discovery of at most duration ms.
         */
        public Builder searchBluetoothClassicDevice(int duration) {
            mTasks.add(new SearchTask(false, duration));
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(new ArrayList<>(mTasks));
        }
    }
}
