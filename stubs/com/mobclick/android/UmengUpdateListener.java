// Stand-in for the old Umeng SDK's update listener (com.mobclick.android.UmengUpdateListener):
// the callback that MainPageActivity and PersonalMainActivity hand to MobclickAgent.setUpdateListener.
package com.mobclick.android;

/**
 * Receives the answer of {@link MobclickAgent#update(android.content.Context)}.
 * The callers read: 1 = no update (already the latest version), 2 = no wifi, 3 = timeout.
 */
public interface UmengUpdateListener {

    /** Called on the main thread once the update check has an answer. */
    void onUpdateReturned(int updateStatus);
}
