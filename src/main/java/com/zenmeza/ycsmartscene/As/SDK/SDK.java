/*
 * Run state shared by MyApp (start, pause, resume, stop), the pause panel and TaskAutoThread.
 * The flags are written on the main thread and read by the worker thread, hence volatile.
 */
package com.zenmeza.ycsmartscene.As.SDK;

public class SDK {

    /**
     * True while the running scene is paused from the panel or by DoAutoBean 102.
     */
    public static volatile boolean pause;

    /**
     * True from startAuto/startAction until stopAuto; the worker stops as soon as it turns false.
     */
    public static volatile boolean isRunning;

    /**
     * Index (from 0) of the action being run, and the number of actions in this run.
     */
    public static volatile int nowActionNum;
    public static volatile int allActionNum;
}
