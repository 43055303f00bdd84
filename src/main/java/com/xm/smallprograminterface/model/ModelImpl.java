/*
 * Talks to the mini-program server by HTTP POST through OkGo. loadSmallProgram fetches the list
 * and statisticsSmallProgram reports a click, and each answers through its listener once the
 * response arrives. A list response is parsed into Data and flattened by dataProcessing into
 * wxMap. dataProcessing also builds a descending positionList and the next position, worked out
 * from an index saved per appletId.
 */
package com.xm.smallprograminterface.model;

import android.util.Log;

import com.xm.smallprograminterface.bean.Data;
import com.xm.smallprograminterface.bean.KvvoBean;
import com.xm.smallprograminterface.bean.ValuesBean;
import com.xm.smallprograminterface.utils.JsonUtils;
import com.xm.smallprograminterface.utils.SharedPreferencesUtils;
import com.xmhttp.okgo.OkGo;
import com.xmhttp.okgo.callback.StringCallback;
import com.xmhttp.okgo.interceptor.HttpLoggingInterceptor;
import com.xmhttp.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class ModelImpl implements SmallProgramModel {

    /**
     * Maps each entry's sort index to its value-to-details pairs plus a "keyName" entry; replaced,
     * not cleared, at the start of each dataProcessing.
     */
    private HashMap<Integer, HashMap<String, String>> wxMap = new HashMap<>();
    /**
     * Index into positionList of the entry to show next; 0 when no saved index matches or the
     * saved one is the last entry.
     */
    private int position = 0;
    private ArrayList<Integer> positionList = new ArrayList<>();

    private String TAG = "xmLog";

    private OkHttpClient.Builder clientBuilder() {
        //调用build()函数，会生成一个OkHttpClient对象，一般调用一次就行了，不要每次请求都生成对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each call returns a new builder carrying a logging interceptor tagged "xmhttp".
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("xmhttp");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        return builder;
    }

    /**
     * 加载网络数据
     *
     * @param packageName                   渠道信息
     * @param appletId                      小程序appId
     * @param userMark                      手机唯一标识
     * @param userLocalTime                 用户本地时间
     * @param onLoadSmallProgramDetailListener 回调
     */
    @Override
    public void loadSmallProgram(final String url, final String userMark, final String packageName, final String appletId, final String userLocalTime,
                                 final OnLoadSmallProgramDetailListener onLoadSmallProgramDetailListener) {
        //打印日志
        Log.e(TAG, appletId + "：" + packageName);
        Log.e(TAG, "手机唯一标识：" + userMark);

        OkGo.<String>post(url)
                .params("packageName", packageName)
                .params("appletId",appletId)
                .params("userMark",userMark)
                .params("userLocalTime",userLocalTime)
                .client(clientBuilder().build())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        final Data data = JsonUtils.deserialize(response.body(), Data.class);
                        dataProcessing(appletId, data);
                        // The position hint is passed on before the empty check, so the listener
                        // receives it on both the success and the failure path.
                        onLoadSmallProgramDetailListener.onPositioning(data.getYdk());
                        // An empty map means the kvvo list was missing or empty; it is reported as
                        // failure code "1", with the server's error code and message in the
                        // exception.
                        if (wxMap.size() == 0) {
                            Exception exception = new Exception("错误码:" + data.getError() + "，错误信息:" + data.getErrorMsg());
                            onLoadSmallProgramDetailListener.onFailure("1", appletId, exception);
                        } else {
                            onLoadSmallProgramDetailListener.onSuccess(appletId, wxMap, positionList, position);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Exception e = new Exception("请求失败!");
                        onLoadSmallProgramDetailListener.onFailure("503", appletId, e);
                    }
                });

    }

    /**
     * 统计数据上报
     *
     * @param packageName                    渠道信息
     * @param appletId                       小程序ID
     * @param keyName                        小程序名称
     * @param appId                          上报的appId
     * @param reqUserName                    上报的reqUserName
     * @param userLocalTime                  用户本地时间
     * @param onStatisticsReturnDetailListener 上报回调
     */
    @Override
    public void statisticsSmallProgram(final String url, final String userMark, final String packageName, final String appletId, final String keyName, final String appId, final String reqUserName, String userLocalTime,
                                       final OnStatisticsReturnDetailListener onStatisticsReturnDetailListener) {

        OkGo.<String>post(url)
                .params("appletId",appletId)
                .params("keyName",keyName)
                .params("userMark",userMark)
                .params("packageName",packageName)
                .params("appId",appId)
                .params("reqUserName",reqUserName)
                .params("userLocalTime",userLocalTime)
                .client(clientBuilder().build())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Data data = JsonUtils.deserialize(response.body(), Data.class);
                        // Reported as success whenever the response parses, even if the server's
                        // error code signals a failure; code and message are passed on only as
                        // text.
                        onStatisticsReturnDetailListener.onSuccess("回传码：" + data.getError() + ", 回传信息：" + data.getErrorMsg());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onStatisticsReturnDetailListener.onFailure("上报失败, 原因：" + response.body());
                    }
                });
    }

    /**
     * 处理网络请求返回的数据，并计算下一个展示位置
     */
    private void dataProcessing(String appletId, Data data) {

        wxMap = new HashMap<>();
        List<KvvoBean> kvvo = data.getKvvo();

        // Returning here leaves wxMap empty, which loadSmallProgram turns into a failure, while
        // positionList and position keep their values from the previous response.
        if (kvvo == null) {
            return;
        }
        int index = -1;

        for (KvvoBean kvvoBean : data.getKvvo()) {

            HashMap<String, String> wxNameMap = new HashMap<>();
            for (ValuesBean valueBean : kvvoBean.getValues()) {
                wxNameMap.put(valueBean.getValue(), valueBean.getValueDetails());
            }
            // Written after the values, so a value literally named "keyName" is overwritten by the
            // entry's name.
            wxNameMap.put("keyName", kvvoBean.getKey().getKeyName());

            // The saved index is read by appletId, not per entry, so every pass reads the same
            // value; 0 means nothing saved.
            int i = SharedPreferencesUtils.getInstance().getData(appletId);
            if (i != 0) {
                index = i;
            }
            // Entries sharing a sort index overwrite each other, and the later one wins.
            wxMap.put(kvvoBean.getKey().getSortIndex(), wxNameMap);
        }

        positionList = new ArrayList<>(wxMap.keySet());

        Collections.sort(positionList);

        Collections.reverse(positionList);

        // positionList is sorted in descending order, so the next position is the entry after the
        // saved one. Keys {1,3,2} give [3,2,1], and a saved 2 sits at index 1, giving position 2.
        // A saved index not in the list makes indexOf return -1, so position is 0.
        position = positionList.indexOf(index) + 1;

        // Wraps around after the last entry: with [3,2,1] and a saved 1, indexOf is 2 and position
        // would be 3, so it becomes 0.
        if (position >= positionList.size()) {
            position = 0;
        }
    }

}
