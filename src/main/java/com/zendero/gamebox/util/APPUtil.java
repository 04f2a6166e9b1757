/*
 * Gives the agent id kept in the agent_id string resource.
 */
package com.zendero.gamebox.util;

import android.content.Context;

import com.zendero.gamebox.R;

public class APPUtil {

    public static String getAgentId(Context context) {
        return context.getString(R.string.agent_id);
    }
}
