/*
 * Holds what the UI shows about one camera: id, title, status text, the stream, record, stop and
 * audio URLs, and three flags. fromVO turns domain CameraVO objects into these models, turning the
 * disconnected flag into a localized on or off string through the Context and passing the stream
 * URL through getBuildUrl. The Parcelable methods write seven strings and then three booleans as
 * bytes, and the Parcel constructor reads them back in the same order.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.CameraVO;

import java.util.ArrayList;
import java.util.List;

public class CameraViewModel implements Parcelable {
        String id = "";
        String title = "";
        String status = "";
        String url = "";
        String urlRec  = "";
        String urlStop  = "";
        String urlAudio = "";
        boolean audioSupport = false;
        /**
         * streaming and connectionProblems have no initializer, so they start false; the string
         * fields start empty unless a constructor overwrites them.
         */
        boolean streaming;
        boolean connectionProblems;

        public CameraViewModel(String id, String title, String status, String url, String urlRec, String urlStop, String urlAudio, boolean audioSupport, boolean streaming, boolean connectionProblems) {
            this.id = id;
            this.title = title;
            this.status = status;
            this.url = url;
            this.urlRec = urlRec;
            this.urlStop = urlStop;
            this.urlAudio = urlAudio;
            this.audioSupport = audioSupport;
            this.streaming = streaming;
            this.connectionProblems = connectionProblems;
        }

        /**
         * Only the URL is set, so the other strings stay empty and the flags stay false. getTitle
         * then returns "" rather than the fallback text, because title is empty, not null.
         */
        public CameraViewModel(String url) {
            this.url = url;
        }

    public String getId() {
        return id;
    }

    /**
     * Uses the no_title resource only when title is null, for example after a null was passed to a
     * constructor or setTitle, or was read back from a Parcel. An empty string is returned as it
     * is.
     */
    public String getTitle(Context context)
    {
        return title != null ? title : context.getString(R.string.no_title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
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

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isConnectionProblems() {
        return connectionProblems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.status);
            dest.writeString(this.url);
            dest.writeString(this.urlRec);
            dest.writeString(this.urlStop);
            dest.writeString(this.urlAudio);
            // Each boolean takes one byte, so the Parcel constructor must read three bytes after
            // the seven strings.
            dest.writeByte(this.audioSupport ? (byte) 1 : (byte) 0);
            dest.writeByte(this.streaming ? (byte) 1 : (byte) 0);
            dest.writeByte(this.connectionProblems ? (byte) 1 : (byte) 0);
        }

        /**
         * The read order mirrors writeToParcel: seven strings, then audioSupport, streaming and
         * connectionProblems.
         */
        protected CameraViewModel(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.status = in.readString();
            this.url = in.readString();
            this.urlRec = in.readString();
            this.urlStop = in.readString();
            this.urlAudio = in.readString();
            this.audioSupport = in.readByte() != 0;
            this.streaming = in.readByte() != 0;
            this.connectionProblems = in.readByte() != 0;
        }

        public static final Creator<CameraViewModel> CREATOR = new Creator<CameraViewModel>() {
            @Override
            public CameraViewModel createFromParcel(Parcel source) {
                return new CameraViewModel(source);
            }

            @Override
            public CameraViewModel[] newArray(int size) {
                return new CameraViewModel[size];
            }
        };


        /**
         * A null list gives an empty list rather than an exception. Each CameraVO becomes one
         * model, in the same order. For example, a camera with isDisconnected true gets the text
         * of R.string.off as its status.
         */
        public static List<CameraViewModel> fromVO(List<CameraVO> data, Context context) {
            List<CameraViewModel> list = new ArrayList<>();
            if(data != null)
                for (CameraVO cam : data) {
                    list.add(new CameraViewModel(cam.getId(), cam.getName(),
                            getCamStatus(cam.isDisconnected(), context),
                            getBuildUrl(cam.getUrl()),
                            cam.getUrlRec(), cam.getUrlStop(), cam.getUrlAudio(),
                                cam.isAudioSupport(), cam.isStreaming(), cam.isConnectionProblems()
                            ));
                }
            return list;
        }

        /**
         * Returns the URL unchanged. fromVO sends the stream URL through this method, so it is the
         * one place that would change how that URL is formed.
         */
        public static String getBuildUrl(String url) {
            return url;
        }

        /**
         * true maps to R.string.off and false to R.string.on, both resolved through the given
         * Context.
         */
        public static String getCamStatus(boolean disconected, Context context) {
            return disconected ? context.getString(R.string.off) : context.getString(R.string.on);
        }
    }
