package com.xm.smallprograminterface.commons;

/**
 * description：地址管理类
 */
public class Urls {

    /**
     * Base address for every endpoint below; changing it moves both the distribution and the
     * reporting calls. The system property "xm.server" overrides it.
     */
    private final static String SERVER = System.getProperty("xm.server", "https://sdk1.example/applets/fx");

    //小程序分发
    public final static String SMALLPROGRAM = SERVER + "/getKeyValueByAppletId";

    //小程序数据上报
    public final static String STATISTICS = SERVER + "/addAppleysCount";
}
