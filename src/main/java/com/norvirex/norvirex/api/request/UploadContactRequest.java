package com.norvirex.norvirex.api.request;

import java.util.List;
import java.util.Map;

/**
 * The body of user/upload-contact: the phone's contacts, each a name and a number, as
 * SyncContactsIntentService reads them.
 */
public class UploadContactRequest {
    public List<Map<String, String>> contacts;

    public UploadContactRequest(List<Map<String, String>> contacts) {
        this.contacts = contacts;
    }
}
