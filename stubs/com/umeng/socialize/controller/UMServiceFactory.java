// Stand-in for the Umeng share SDK's factory (com.umeng.socialize.controller.UMServiceFactory):
// hands out one share service per descriptor (the app uses "com.umeng.share").
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public final class UMServiceFactory {
    private static final Map<String, UMSocialService> SERVICES = new HashMap<>();

    private UMServiceFactory() {
    }

    /** The service for the descriptor, made on first use. */
    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return SERVICES.computeIfAbsent(descriptor + "/" + type, key -> new UMSocialService());
    }
}
