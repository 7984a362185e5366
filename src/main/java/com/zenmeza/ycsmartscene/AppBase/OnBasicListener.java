/*
 * Callback that carries a success flag and a message from a finished operation.
 */
package com.zenmeza.ycsmartscene.AppBase;

public interface OnBasicListener {

    public abstract void result(boolean isSuccess, String msg);
}
