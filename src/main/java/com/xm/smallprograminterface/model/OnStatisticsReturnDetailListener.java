/*
 * Result of a statistics report: either the server's reply text or an error message.
 */
package com.xm.smallprograminterface.model;

public interface OnStatisticsReturnDetailListener {
    void onSuccess(String response);

    void onFailure(String e);
}
