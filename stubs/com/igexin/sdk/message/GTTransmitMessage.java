// Stand-in for a Getui pass-through message (not served).
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private byte[] payload;

    public byte[] getPayload() { return payload; }
}
