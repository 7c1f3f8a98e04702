// Stand-in for the StartApp SDK's ad load listener, under the name the app's code uses: a() on a
// received ad, b() on a failed one.
package com.startapp.android.publish.adsCommon.b;

import com.startapp.android.publish.adsCommon.a_2;

public interface b {
    void a(a_2 ad);

    void b(a_2 ad);
}
