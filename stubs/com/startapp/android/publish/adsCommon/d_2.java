// Stand-in for the StartApp SDK's ad object, under the name the app's code uses: a load reports a
// received ad on the main looper after the call returns; i() shows the loaded rewarded video,
// which reports that it was watched; a(b.a_2) shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.b.b;

public class d_2 {
    public enum a_2 {
        REWARDED_VIDEO
    }

    private f videoListener;

    public d_2(Context context) {
    }

    public void a(f videoListener) {
        this.videoListener = videoListener;
    }

    public void a(a_2 mode, final b loadListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loadListener.a(new com.startapp.android.publish.adsCommon.a_2());
            }
        });
    }

    public void i() {
        if (videoListener != null) {
            videoListener.a();
        }
    }

    public void a(com.startapp.android.publish.adsCommon.b.a_2 displayListener) {
    }
}
