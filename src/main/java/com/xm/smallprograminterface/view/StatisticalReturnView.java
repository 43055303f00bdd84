/*
 * Receives the outcome of a statistics report, with one method for success text and one for
 * errors.
 */
package com.xm.smallprograminterface.view;

/**
 * 小程序数据上报结果的回调
 */
public interface StatisticalReturnView {
    void onSuccessStatistical(String e);

    void onErrorStatistical(String e);
}
