/*
 * One group in the reply's kvvo list, pairing a KeyBean with the ValuesBean entries that belong to
 * it.
 */
package com.xm.smallprograminterface.bean;

import java.util.List;

public class KvvoBean {
    private KeyBean key;
    private List<ValuesBean> values;

    public KeyBean getKey() {
        return key;
    }

    public List<ValuesBean> getValues() {
        return values;
    }
}
