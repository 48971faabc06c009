/*
 * Sends debug and info messages to Android's Log and returns whatever Log.d and Log.i return.
 */
package com.ixdalio.library.photoview.logging;

public class AndroidLogger implements Logger {

    @Override
    public int debug(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }

    @Override
    public int info(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }

}
