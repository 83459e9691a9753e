/*
 * Stand-in for the OpenVPN for Android library (de.blinkt.openvpn), which no registry serves:
 * one line of the VPN log.
 */
package de.blinkt.openvpn.core;

import android.content.Context;

public class LogItem {
    private final String message;
    private final long logtime = System.currentTimeMillis();

    public LogItem(String message) {
        this.message = message;
    }

    public String getString(Context context) {
        return message;
    }

    public long getLogtime() {
        return logtime;
    }

    @Override
    public String toString() {
        return message;
    }
}
