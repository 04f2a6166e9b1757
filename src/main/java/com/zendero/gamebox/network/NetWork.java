/*
 * Asynchronous posts for yzm and the server list. Each call returns at once. The parsed reply, or
 * an error, reaches the callback on the main thread through postAsyn.
 */
package com.zendero.gamebox.network;

import com.zendero.gamebox.domain.ServiceListResult;
import com.zendero.gamebox.domain.YzmResult;

public class NetWork {
    public static NetWork getInstance() {
        return new NetWork();
    }

    public void requestYzmUrl(String phone, String type, OkHttpClientManager.ResultCallback<YzmResult> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.BASE_URL + "yzm", YzmResult.class, callback, "phone", phone, "type", type);
    }

    public void getServiceList(int page, int type, OkHttpClientManager.ResultCallback<ServiceListResult> callback) {
        // Form values are strings, so the ints are turned into text: page 1 and type 9 are sent as
        // "1" and "9".
        OkHttpClientManager.postAsyn(HttpUrl.BASE_URL + "servers", ServiceListResult.class, callback,
                "page", "" + page, "type", "" + type);
    }
}
