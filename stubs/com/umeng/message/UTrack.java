/* Stand-in for Umeng push's alias tracker (no push service here): only its callback type. */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
