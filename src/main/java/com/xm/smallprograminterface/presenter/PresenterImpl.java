/*
 * Sits between the SDK caller and ModelImpl. Each Activity constructor sets up the PhoneParameter
 * and SharedPreferencesUtils singletons and creates the model. The load and statistics calls then
 * send device values plus the stored identifiers to the model, with this object as the listener.
 * The model's callbacks are passed back to the view or statistics receiver given at construction.
 * Which constructor was used decides which calls work, since each one sets only some of the
 * fields.
 */
package com.xm.smallprograminterface.presenter;

import android.app.Activity;
import android.util.Log;

import com.xm.smallprograminterface.commons.Urls;
import com.xm.smallprograminterface.model.DataTool;
import com.xm.smallprograminterface.model.ModelImpl;
import com.xm.smallprograminterface.model.OnLoadSmallProgramDetailListener;
import com.xm.smallprograminterface.model.OnStatisticsReturnDetailListener;
import com.xm.smallprograminterface.model.PhoneParameter;
import com.xm.smallprograminterface.model.SmallProgramModel;
import com.xm.smallprograminterface.utils.SharedPreferencesUtils;
import com.xm.smallprograminterface.view.SmallProgramView;
import com.xm.smallprograminterface.view.StatisticalReturnView;

import java.util.ArrayList;
import java.util.HashMap;

public class PresenterImpl implements SmallProgramPresenter,OnLoadSmallProgramDetailListener,OnStatisticsReturnDetailListener,StatisticalReturnView {

    /**
     * Set only by the loading constructor; the load callbacks below call it without a null check.
     */
    private SmallProgramView smallProgramView;
    /**
     * Receives statistics results; when it is null at callback time it is replaced by this object,
     * whose own StatisticalReturnView methods just log.
     */
    private StatisticalReturnView statisticalReturnView;
    private String TAG = "xmLog";
    private String keyName;
    //app 键值
    private String appId;
    private String reqUserName;

    private String appletId;

    private Activity activity;

    private SmallProgramModel smallProgramModel;
    private String gameID;
    private String channelName;
    /**
     * When true, each successful load also copies the result into DataTool.
     */
    private boolean isStoringData;

    public PresenterImpl() {
    }

    /**
     * Statistics constructor; each new instance advances the id stored under appletId to the next
     * entry of appIdList (see SharedPreferencesUtils.setData).
     */
    public PresenterImpl(Activity activity, String appletId, String keyName,String appId, String reqUserName, ArrayList<Integer> appIdList,StatisticalReturnView statisticalReturnView) {
        this.activity = activity;
        this.appletId = appletId;
        this.keyName = keyName;
        this.appId = appId;
        this.reqUserName = reqUserName;

        smallProgramModel = new ModelImpl();
        PhoneParameter.getInstance().init(activity);
        SharedPreferencesUtils.getInstance().init(activity);

        // The init call above must run first, because setData reads and writes the preferences
        // object that init creates.
        SharedPreferencesUtils.getInstance().setData(appletId,appIdList);

        this.statisticalReturnView = statisticalReturnView;
    }

    /**
     * Loading constructor; it sets no key name, app id or user name, so statisticsSmallProgram on
     * such an instance sends those as null.
     */
    public PresenterImpl(Activity activity,String appletId, SmallProgramView smallProgramView, boolean isStoringData) {
        this.activity = activity;
        this.smallProgramView = smallProgramView;
        this.appletId = appletId;
        this.isStoringData = isStoringData;
        smallProgramModel = new ModelImpl();
        PhoneParameter.getInstance().init(activity);
        SharedPreferencesUtils.getInstance().init(activity);

    }

    /**
     * Leaves the model unset, so only obtainXMSDKData and stmLog apply to such an instance.
     */
    public PresenterImpl(String gameID, String channelName) {
        this.gameID = gameID;
        this.channelName = channelName;
    }

    @Override
    public void loadSmallProgram() {
        // The package name and blacklist version are joined into one string argument; results come
        // back through onSuccess, onFailure and onPositioning below.
        smallProgramModel.loadSmallProgram(
                Urls.SMALLPROGRAM,
                PhoneParameter.getInstance().getIMEI(),
                PhoneParameter.getInstance().getPackageName()+PhoneParameter.getInstance().getBlacklistVersion(),
                appletId,
                PhoneParameter.getInstance().getUserLocalTime(),
                this);

    }

    @Override
    public void statisticsSmallProgram() {
        // Sends the same device values as loadSmallProgram plus the three identifiers from the
        // statistics constructor; results come back through onSuccess(String) and
        // onFailure(String).
        smallProgramModel.statisticsSmallProgram(
                Urls.STATISTICS,
                PhoneParameter.getInstance().getIMEI(),
                PhoneParameter.getInstance().getPackageName()+PhoneParameter.getInstance().getBlacklistVersion(),
                appletId,
                keyName,
                appId,
                reqUserName,
                PhoneParameter.getInstance().getUserLocalTime(),
                this);
    }

    @Override
    public HashMap<String,String> obtainXMSDKData() {
        // Uses the gameID and channelName from the third constructor; both are null for the other
        // constructors.
        return DataTool.getInstance().extractData(gameID,channelName);
    }

    @Override
    public void stmLog() {
        DataTool.getInstance().stm();
    }

    @Override
    public void onSuccess(String appletId, HashMap<Integer, HashMap<String, String>> wxMap,ArrayList<Integer> positionList,int position) {
        // Stores the result under the field appletId, not under the callback parameter of the same
        // name.
        if (isStoringData){
            DataTool.getInstance().addData(this.appletId,wxMap);
        }

        smallProgramView.addSmallProgram(wxMap,positionList,position);
    }


    @Override
    public void onFailure(String code, String appletId, Exception e) {
        smallProgramView.requestFailed(e.getMessage());
        // The log line uses the appletId reported by the callback, while the view gets only the
        // message.
        Log.e(TAG, appletId + "接口初始化失败，" + e.getMessage());
    }

    @Override
    public void onPositioning(String ydk) {
        smallProgramView.onPositioning(ydk);
    }

    @Override
    public void onSuccess(String response) {
        // Fallback for instances built without a statistics receiver, such as the loading
        // constructor's, so the outcome is still logged by onSuccessStatistical below.
        if(statisticalReturnView == null){
            statisticalReturnView = this;
        }
        statisticalReturnView.onSuccessStatistical(response);
    }

    @Override
    public void onFailure(String e) {
        if(statisticalReturnView == null){
            statisticalReturnView = this;
        }
        statisticalReturnView.onErrorStatistical(e);
    }

    @Override
    public void onSuccessStatistical(String e) {
        // Reached through the self-assignment fallback; uses the project's own Log class, not
        // android.util.Log.
        com.xm.smallprograminterface.Log.e(TAG, "统计成功："+e);
    }

    @Override
    public void onErrorStatistical(String e) {
        com.xm.smallprograminterface.Log.e(TAG, "统计失败："+e);
    }
}
