/*
 * Callback for a list load: onSuccess gives the slot map, the slot order and the chosen position,
 * onFailure gives a code and an exception, and onPositioning gives the ydk value.
 */
package com.xm.smallprograminterface.model;

import java.util.ArrayList;
import java.util.HashMap;

public interface OnLoadSmallProgramDetailListener {
    void onSuccess(String appletId, HashMap<Integer, HashMap<String, String>> wxMap, ArrayList<Integer> positionList, int position);

    void onFailure(String code, String appletId, Exception e);

    void onPositioning(String ydk);
}
