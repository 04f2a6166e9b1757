/*
 * Blocking wrappers for the register and login posts. Each call adds form fields to a path under
 * BASE_URL and returns the Gson-parsed reply, or null if the request or parsing fails. They block
 * the calling thread, and Android refuses network access on the main thread, so callers need a
 * background thread.
 */
package com.zendero.gamebox.network;

import android.content.Context;

import com.zendero.gamebox.domain.RealLoginResult;
import com.zendero.gamebox.domain.RegisterResult;
import com.zendero.gamebox.domain.YzmResult;

public class GetDataImpl {
    public static GetDataImpl getInstance(Context context) {
        // Holds no state, so a fresh object each call costs nothing.
        return new GetDataImpl();
    }

    public RegisterResult requestNormalRegisterUrl(String name, String pwd, String agentId) {
        return OkHttpClientManager.postSync(HttpUrl.BASE_URL + "register", RegisterResult.class, "name", name, "pwd", pwd, "agent", agentId);
    }

    public YzmResult requestPhoneResgisterUrl(String phone, String code, String pwd, String agentId) {
        // Phone registration posts to the same register path as account registration and differs
        // by its phone and code fields. Its reply is read as a YzmResult.
        return OkHttpClientManager.postSync(HttpUrl.BASE_URL + "register", YzmResult.class,
                "phone", phone, "code", code, "pwd", pwd, "agent", agentId);
    }

    public RealLoginResult requestLoginUrl(String name, String pwd, String agentId) {
        return OkHttpClientManager.postSync(HttpUrl.BASE_URL + "login", RealLoginResult.class, "name", name, "pwd", pwd, "agent", agentId);
    }
}
