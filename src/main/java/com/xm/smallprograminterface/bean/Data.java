/*
 * Read-only holder for the applet distribution reply: an error code and its message, the ydk
 * string and the kvvo list of keyed value groups; no setter or constructor fills the fields here.
 */
package com.xm.smallprograminterface.bean;

import java.util.List;

/**
 * 小程序分发接口的返回数据
 */
public class Data {
    private int error;
    private String errorMsg;
    private String ydk;
    private List<KvvoBean> kvvo;

    public int getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getYdk() {
        return ydk;
    }

    public List<KvvoBean> getKvvo() {
        return kvvo;
    }
}
