// Stand-in for the Tencent IM SDK (not served): a text element.
package com.tencent.imsdk;

import com.google.gson.JsonObject;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public TIMTextElem() {
        super(TIMElemType.Text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    JsonObject json() {
        JsonObject o = super.json();
        o.addProperty("text", text);
        return o;
    }
}
