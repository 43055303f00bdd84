/*
 * Handler that forwards each message to an IHandler held only weakly; once that receiver has been
 * collected, messages are dropped without notice.
 */
package com.ym.sdk.oppo.xm.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用Handler，不延长 IHandler（如Activity）的生命周期
 */
public class WeakHandler extends Handler {
    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mHandler;

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        mHandler = new WeakReference<IHandler>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        // get() returns null after collection, which is why the null check below is needed.
        IHandler handler = mHandler.get();
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
