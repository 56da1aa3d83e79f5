// Stand-in for androidx.preference, which no reachable registry serves: the one member the app
// calls, handed on to the framework's PreferenceManager (same file, same defaults).
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceManager {
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
