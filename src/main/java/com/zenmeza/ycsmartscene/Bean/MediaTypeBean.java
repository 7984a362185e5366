/*
 * Event asking MyApp to send a media key or change the music volume.
 */
package com.zenmeza.ycsmartscene.Bean;

public class MediaTypeBean {
    private MediaType mediaType;

    public MediaTypeBean(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public enum MediaType {
        paly, pause, next, pre, volume_up, volume_down
    }
}
