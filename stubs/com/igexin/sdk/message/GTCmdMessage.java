// Stand-in for a Getui command result (not served).
package com.igexin.sdk.message;

public class GTCmdMessage {
    private int action;

    public int getAction() { return action; }
}
