/*
 * Key of one kvvo group: a key name plus the integer sortIndex it carries.
 */
package com.xm.smallprograminterface.bean;

public class KeyBean {
    private String keyName;
    private int sortIndex;

    public String getKeyName() {
        return keyName;
    }

    public int getSortIndex() {
        return sortIndex;
    }
}
