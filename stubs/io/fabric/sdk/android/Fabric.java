// Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves: it starts each kit
// it is given, once per process. Only the members that the app calls.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /** A part that Fabric starts, such as the crash reporter. */
    public interface Kit {
        void onStart(Context context);
    }

    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                kit.onStart(context.getApplicationContext());
            }
        }
        return singleton;
    }
}
