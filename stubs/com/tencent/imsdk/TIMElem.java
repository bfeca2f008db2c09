// Stand-in for the Tencent IM SDK (not served): a message element; on the wire one JSON object {"type", ...} of the relay's elem array.
package com.tencent.imsdk;

import com.google.gson.JsonObject;

public class TIMElem {
    final TIMElemType type;

    TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }

    JsonObject json() {
        JsonObject o = new JsonObject();
        o.addProperty("type", type.name());
        return o;
    }

    static TIMElem parse(JsonObject o) {
        String type = TIMManager.str(o, "type");
        if (type.equals("Custom")) {
            TIMCustomElem e = new TIMCustomElem();
            e.setData(TIMManager.str(o, "data").getBytes(TIMManager.UTF8));
            e.setDesc(TIMManager.str(o, "desc"));
            return e;
        }
        if (type.equals("Location")) {
            TIMLocationElem e = new TIMLocationElem();
            e.setLatitude(o.has("latitude") ? o.get("latitude").getAsDouble() : 0);
            e.setLongitude(o.has("longitude") ? o.get("longitude").getAsDouble() : 0);
            e.setDesc(TIMManager.str(o, "desc"));
            return e;
        }
        TIMTextElem e = new TIMTextElem();
        e.setText(TIMManager.str(o, "text"));
        return e;
    }
}
