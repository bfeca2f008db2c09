// Stand-in for the Tencent IM SDK (not served): a custom element (data bytes carried as UTF-8 text, desc as preview).
package com.tencent.imsdk;

import com.google.gson.JsonObject;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";

    public TIMCustomElem() {
        super(TIMElemType.Custom);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc == null ? "" : desc;
    }

    @Override
    JsonObject json() {
        JsonObject o = super.json();
        o.addProperty("data", new String(data, TIMManager.UTF8));
        o.addProperty("desc", desc);
        return o;
    }
}
