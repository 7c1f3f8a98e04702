// Stand-in for the StartApp SDK's ad, under the name the app's code uses: an ad service is not
// rebuilt here.
package com.startapp.android.publish.adsCommon;

public class a_2 {
}
