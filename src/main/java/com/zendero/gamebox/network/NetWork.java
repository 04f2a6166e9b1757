package com.zendero.gamebox.network;

import com.zendero.gamebox.domain.ServiceListResult;
import com.zendero.gamebox.domain.YzmResult;

import static com.zendero.gamebox.network.HttpUrl.BASE_URL;
import static com.zendero.gamebox.network.OkHttpClientManager.postAsyn;

public class NetWork {
    private static final NetWork instance = new NetWork();

    public static NetWork getInstance() {
        return instance;
    }

    public void requestYzmUrl(String phone, String type, OkHttpClientManager.ResultCallback<YzmResult> callback) {
        postAsyn(BASE_URL + "yzm", YzmResult.class, callback, "phone", phone, "type", type);
    }

    public void getServiceList(int page, int type, OkHttpClientManager.ResultCallback<ServiceListResult> callback) {
        postAsyn(BASE_URL + "servers", ServiceListResult.class, callback, "page", "" + page, "type", "" + type);
    }
}
