package com.xm.smallprograminterface.model;

import java.util.ArrayList;
import java.util.HashMap;

public interface OnLoadSmallProgramDetailListener {
    void onSuccess(String response, HashMap<Integer, HashMap<String, String>> dataSource, ArrayList<Integer> majorKeyList, int totalPageNumber);

    void onFailure(String response, String functionDescription, Exception e);

    void onPositioning(String equipmentAddress);
}
