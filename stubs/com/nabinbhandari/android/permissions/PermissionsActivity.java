// Stand-in for com.nabinbhandari.android:permissions (not served by the registry): the library's
// permission-request screen. The stand-in asks through the activity result registry instead and
// never starts it; ad code only tests `instanceof` it.
package com.nabinbhandari.android.permissions;

import android.app.Activity;

public class PermissionsActivity extends Activity {
}
