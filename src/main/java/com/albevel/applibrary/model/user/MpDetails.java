package com.albevel.applibrary.model.user;

/**
 * One company the user belongs to, as LoginApiResponseListener hands it on; nothing reads its fields.
 */
public class MpDetails {
}
