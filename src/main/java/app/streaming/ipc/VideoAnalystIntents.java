/*
 * Builds an explicit intent carrying the player service's bind action, restricted to the video
 * analyst package.
 */
package app.streaming.ipc;

import android.content.Intent;

public class VideoAnalystIntents {

    public static Intent bindIntent() {
        return new Intent("com.norvirex.streaming.service.AudioPlayerService.BIND")
                .setPackage("com.norvirex.videoanalyst");
    }
}
