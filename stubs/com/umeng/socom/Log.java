// Stand-in for the Umeng SDK's log switch (com.umeng.socom.Log): SplashActivity turns the
// SDK's debug logging on with Log.LOG = true.
package com.umeng.socom;

/** Holds the Umeng debug-log switch. */
public final class Log {

    /** Whether the Umeng SDK would write its debug log. */
    public static boolean LOG = false;

    private Log() {
    }
}
