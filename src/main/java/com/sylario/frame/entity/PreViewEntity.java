/*
 * Image entry for the preview library's IThumbViewInfo; its parcel form is the url string alone,
 * written by writeToParcel and read back by the Parcel constructor through CREATOR.
 */
package com.sylario.frame.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * Keeps only the image url; getBounds and getVideoUrl always return null.
 */
public class PreViewEntity implements IThumbViewInfo {

    private String url;

    public PreViewEntity() {
    }

    protected PreViewEntity(Parcel in) {
        // Must read the same fields in the same order writeToParcel writes them; here that is only
        // url, which may be null.
        url = in.readString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    /**
     * Parcelable lookups find this static CREATOR field by name to rebuild entries and arrays.
     */
    public static final Parcelable.Creator<PreViewEntity> CREATOR = new Parcelable.Creator<PreViewEntity>() {
        @Override
        public PreViewEntity createFromParcel(Parcel source) {
            return new PreViewEntity(source);
        }

        @Override
        public PreViewEntity[] newArray(int size) {
            return new PreViewEntity[size];
        }
    };
}
