// Stand-in for the Umeng share SDK's factory (com.umeng.socialize.controller.UMServiceFactory):
// hands out one share service per descriptor (the app uses "com.umeng.share").
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

/** Gives the share service for a descriptor; the same descriptor gives the same service. */
public final class UMServiceFactory {

    private static final Map<String, UMSocialService> SERVICES = new HashMap<>();

    private UMServiceFactory() {
    }

    /** The service for {@code descriptor}, made on first use. Needs no Context. */
    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
        String key = descriptor + "/" + type;
        UMSocialService service = SERVICES.get(key);
        if (service == null) {
            service = new UMSocialService(descriptor);
            SERVICES.put(key, service);
        }
        return service;
    }
}
