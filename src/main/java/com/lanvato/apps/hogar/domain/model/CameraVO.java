/*
 * Read-only camera record with id, name, stream, recording, stop and audio URLs, plus flags for
 * streaming, disconnection, connection problems and audio support. It has no setters or
 * constructors, so its fields are filled only through reflection such as Gson's.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;

public class CameraVO {

    @Expose
    private String id, name, url, urlRec, urlStop,urlAudio;
    @Expose
    private boolean streaming, disconnected, connectionProblems, audioSupport;

    public boolean isConnectionProblems() {
        return connectionProblems;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    public String getId() { return id; }

    public String getName() {
        return name;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlRec() {
        return urlRec;
    }

    public String getUrlStop() {
        return urlStop;
    }

    public String getUrlAudio() {
        return urlAudio;
    }

    public boolean isAudioSupport() {
        return audioSupport;
    }
}
