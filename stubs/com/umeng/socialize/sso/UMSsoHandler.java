// Stand-in for the Umeng share SDK's SSO handler (com.umeng.socialize.sso.UMSsoHandler): the
// screens pass their onActivityResult to authorizeCallBack so that a platform login can finish.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    /** Receives the result of the login screen (from the Activity's onActivityResult). */
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
