// Stand-in for Dialog.util.BackgroundExecutor of the maker's unpublished view library (com.youyi.yyviewsdklibrary).
package com.youyi.yyviewsdklibrary.Dialog.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one task at a time in the order given (so two runs of
 * ExecuteSDK.checkListener never interleave, and the later one, with the newer data, wins).
 */
public class BackgroundExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
