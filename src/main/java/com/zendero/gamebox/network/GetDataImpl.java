package com.zendero.gamebox.network;

import android.content.Context;

import com.zendero.gamebox.domain.RealLoginResult;
import com.zendero.gamebox.domain.RegisterResult;
import com.zendero.gamebox.domain.YzmResult;

import static com.zendero.gamebox.network.HttpUrl.BASE_URL;
import static com.zendero.gamebox.network.OkHttpClientManager.postSync;

public class GetDataImpl {
    private static final GetDataImpl instance = new GetDataImpl();

    public static GetDataImpl getInstance(Context context) {
        return instance;
    }

    public RegisterResult requestNormalRegisterUrl(String name, String pwd, String agentId) {
        return postSync(BASE_URL + "register", RegisterResult.class, "name", name, "pwd", pwd, "agent", agentId);
    }

    public YzmResult requestPhoneResgisterUrl(String phone, String code, String pwd, String agentId) {
        return postSync(BASE_URL + "register_phone", YzmResult.class,
                "phone", phone, "code", code, "pwd", pwd, "agent", agentId);
    }

    public RealLoginResult requestLoginUrl(String name, String pwd, String agentId) {
        return postSync(BASE_URL + "login", RealLoginResult.class, "name", name, "pwd", pwd, "agent", agentId);
    }
}
