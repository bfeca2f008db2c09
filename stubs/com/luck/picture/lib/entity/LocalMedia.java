// Stand-in for PictureSelector 2.x's picked file (not served): never compressed or cropped.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) { this.path = path; }

    public String getPath() { return path; }
    public boolean isCompressed() { return false; }
    public String getCompressPath() { return null; }
    public boolean isCut() { return false; }
    public String getCutPath() { return null; }
}
