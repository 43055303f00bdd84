/*
 * Builds a new presenter for each public call and starts its work at once: init loads the
 * mini-program list, statistics reports a click, XMSDKData returns the legacy map and stmLog runs
 * the presenter's log step. The presenter field is overwritten on every call, so only the most
 * recent one stays referenced here.
 */
package com.xm.smallprograminterface;

import android.app.Activity;

import com.xm.smallprograminterface.presenter.PresenterImpl;
import com.xm.smallprograminterface.presenter.SmallProgramPresenter;
import com.xm.smallprograminterface.view.SmallProgramView;
import com.xm.smallprograminterface.view.StatisticalReturnView;

import java.util.ArrayList;
import java.util.HashMap;

public class WXDataSDK {

    private static WXDataSDK wxDataSDK = new WXDataSDK();

    public static WXDataSDK getInstance() {

        return wxDataSDK;
    }

    private SmallProgramPresenter smallProgramPresenter;

    public void init(Activity activity, String gameType, boolean showDialog, final SmallProgramView smallProgramView) {

        // The caller's view is wrapped so each callback is forwarded to it; requestFailed also
        // runs the base class version before forwarding.
        smallProgramPresenter = new PresenterImpl(activity, gameType, new SmallProgramView() {

            @Override
            public void addSmallProgram(HashMap<Integer, HashMap<String, String>> wxMap, ArrayList<Integer> positionList, int position) {
                smallProgramView.addSmallProgram(wxMap, positionList, position);
            }

            @Override
            public void requestFailed(String failMessage) {
                super.requestFailed(failMessage);
                smallProgramView.requestFailed(failMessage);
            }

            @Override
            public void onPositioning(String ydk) {
                smallProgramView.onPositioning(ydk);
            }
        }, showDialog);
        // Loading starts right after construction; results arrive later through the wrapped view's
        // methods, not as a return value.
        smallProgramPresenter.loadSmallProgram();
    }

    public void statistics(Activity activity, String appId, String keyValue, String packageName, String keyName, ArrayList<Integer> orderList, StatisticalReturnView statisticsReturnListener) {
        // Uses the constructor that takes reporting arguments, and replaces any presenter that
        // init created.
        smallProgramPresenter = new PresenterImpl(activity, appId, keyValue, packageName, keyName, orderList, statisticsReturnListener);
        smallProgramPresenter.statisticsSmallProgram();
    }

    public HashMap<String, String> XMSDKData(String gameID, String channelName) {
        smallProgramPresenter = new PresenterImpl(gameID, channelName);
        return smallProgramPresenter.obtainXMSDKData();
    }

    public void stmLog() {
        smallProgramPresenter = new PresenterImpl();

        smallProgramPresenter.stmLog();
    }

    @Deprecated
    public void isdkStatistics(Activity activity, String keyValue, String keyName, String packageName, String appId, String reqUserName) {

    }
}
