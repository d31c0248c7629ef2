/*
 * Builds the explicit intent used to bind the audio player service, with setPackage limiting it to
 * one application package.
 */
package app.streaming.ipc;

import android.content.Intent;

public class AudioPlayerIntents {

    public static Intent bindIntent() {
        return new Intent("com.norvirex.streaming.service.AudioPlayerService.BIND")
                .setPackage("com.norvirex.streaming");
    }
}
