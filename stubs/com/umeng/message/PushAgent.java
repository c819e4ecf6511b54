/*
 * Stand-in for Umeng push (no push service here): registration answers that no service is there,
 * and aliases are kept in memory, where a run can read them.
 */
package com.umeng.message;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushAgent {
    private static PushAgent instance;

    /** Aliases added, as "type:alias". */
    public final List<String> aliases = Collections.synchronizedList(new ArrayList<>());

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push service on this machine");
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.add(type + ":" + alias);
        callBack.onMessage(true, alias);
    }
}
