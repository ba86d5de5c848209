// Stand-in for the Umeng share SDK's SSO handler (com.umeng.socialize.sso.UMSsoHandler): the
// screens pass their onActivityResult to authorizeCallBack so that a platform login can finish.
package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * A platform login handler, found by the request code of the login screen it started.
 * Subclasses say which request code they answer and what to do with the result.
 */
public abstract class UMSsoHandler {

    /** The request code of the login screen this handler starts. */
    public abstract int getRequestCode();

    /** Receives the result of the login screen (from the Activity's onActivityResult). */
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
