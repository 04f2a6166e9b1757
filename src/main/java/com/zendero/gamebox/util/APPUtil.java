package com.zendero.gamebox.util;

import android.content.Context;

import com.zendero.gamebox.R;

public class APPUtil {

    // the channel id
    public static String getAgentId(Context context) {
        return context.getString(R.string.agent_id);
    }
}
