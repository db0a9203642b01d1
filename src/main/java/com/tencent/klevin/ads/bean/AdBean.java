/*
 * Pairs one Adm message from the ad server with the id of the request that fetched it, and exposes
 * its fields through getters. It crosses to the ad screens as a Parcelable by writing the request
 * id and then the Adm's protobuf bytes, which CREATOR reads back in the same order.
 */
package com.tencent.klevin.ads.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * One ad from the ad server, with the request it answered; it travels to the ad screens as the
 * "ads" extra.
 */
public class AdBean implements Parcelable {
    private final String requestId;
    private final Sspservice.Adm adm;

    public AdBean(String requestId, Sspservice.Adm adm) {
        this.requestId = requestId;
        this.adm = adm;
    }

    public Sspservice.Adm getAdm() {
        return adm;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getLanding_page() {
        return adm.landingPage;
    }

    public String getDownload_url() {
        return adm.downloadUrl;
    }

    /**
     * Arrays.asList gives a fixed-size list over the message's own array, as in the other
     * track-URL getters: adding throws, and setting an element changes the Adm.
     */
    public List<String> getImp_track_urls() {
        return Arrays.asList(adm.impTrackUrls);
    }

    public List<String> getClick_track_urls() {
        return Arrays.asList(adm.clickTrackUrls);
    }

    public List<String> getClose_track_urls() {
        return Arrays.asList(adm.closeTrackUrls);
    }

    public List<String> getPlay_track_urls() {
        return Arrays.asList(adm.playTrackUrls);
    }

    public List<String> getDownload_track_urls() {
        return Arrays.asList(adm.downloadTrackUrls);
    }

    public List<String> getInstall_track_urls() {
        return Arrays.asList(adm.installTrackUrls);
    }

    /**
     * The app card (title, desc, icon, btn_label); null when the ad has none or it is unreadable.
     */
    public JSONObject getIcard() {
        try {
            // A JSON parse failure also yields null, so callers need only check for null.
            return StringUtils.isEmpty(adm.icard) ? null : new JSONObject(adm.icard);
        } catch (JSONException e) {
            return null;
        }
    }

    /** 102: portrait. */
    public long getOrientationType() {
        return adm.orientation;
    }

    /** The video's length in ms. */
    public long getDuration() {
        return adm.duration;
    }

    public boolean isSquare() {
        // Compares width and height only, so an Adm with both left at 0 counts as square.
        return adm.width == adm.height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        // The Adm goes in as protobuf bytes; createFromParcel must read the string first and the
        // bytes second.
        dest.writeByteArray(MessageNano.toByteArray(adm));
    }

    public static final Creator<AdBean> CREATOR = new Creator<AdBean>() {
        @Override
        public AdBean createFromParcel(Parcel in) {
            String requestId = in.readString();
            try {
                return new AdBean(requestId, Sspservice.Adm.parseFrom(in.createByteArray()));
            } catch (InvalidProtocolBufferNanoException e) {
                // Corrupt bytes surface as an unchecked IllegalArgumentException, since
                // createFromParcel cannot throw the checked parse exception.
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public AdBean[] newArray(int size) {
            return new AdBean[size];
        }
    };
}
