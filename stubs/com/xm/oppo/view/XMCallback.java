// Stand-in for the SDK maker's OPPO wrapper: the online-parameter answers.
package com.xm.oppo.view;

public interface XMCallback {
    void onLineAd(String s);

    void onOff(String s);

    void ydk(String s);

    void onlineVideoID(String s);

    void onlineSPID(String s);
}
