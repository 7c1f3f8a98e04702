// Stand-in for the Android support library's AppCompatActivity (not served by the registries
// reached here). The app's screens need nothing beyond android.app.Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * There is no theme check here, unlike the library, which requires a Theme.AppCompat theme.
 */
public class AppCompatActivity extends Activity {
}
