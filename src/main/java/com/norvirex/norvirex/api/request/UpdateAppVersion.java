/*
 * Wraps the app version as a single string field.
 */
package com.norvirex.norvirex.api.request;

public class UpdateAppVersion {
    public String version;

    public UpdateAppVersion(String version) {
        this.version = version;
    }
}
