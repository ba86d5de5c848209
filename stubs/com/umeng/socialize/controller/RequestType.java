// Stand-in for the Umeng share SDK's request type (com.umeng.socialize.controller.RequestType),
// the second argument of UMServiceFactory.getUMSocialService.
package com.umeng.socialize.controller;

/** Kind of Umeng service asked for; the app only asks for the social (share) one. */
public enum RequestType {
    SOCIAL
}
