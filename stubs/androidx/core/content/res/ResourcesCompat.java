// Stand-in for androidx.core, which no reachable registry serves: the one member the app calls,
// handed on to the framework's Resources.getFont (API 26, the app's minimum).
package androidx.core.content.res;

import android.content.Context;
import android.graphics.Typeface;

public final class ResourcesCompat {
    public static Typeface getFont(Context context, int id) {
        return context.getResources().getFont(id);
    }
}
