// Stand-in for the StartApp SDK's video listener, under the name the app's code uses: a() reports
// a video watched to its end.
package com.startapp.android.publish.adsCommon;

public interface f {
    void a();
}
