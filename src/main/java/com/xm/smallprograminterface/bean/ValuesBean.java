/*
 * A single value entry of a kvvo group: the value string together with its valueDetails text.
 */
package com.xm.smallprograminterface.bean;

public class ValuesBean {
    private String value;
    private String valueDetails;

    public String getValue() {
        return value;
    }

    public String getValueDetails() {
        return valueDetails;
    }
}
