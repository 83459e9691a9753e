/*
 * Stand-in for the OpenVPN for Android library (de.blinkt.openvpn), which no registry serves:
 * one server entry ("remote" line) of a profile.
 */
package de.blinkt.openvpn.core;

import java.io.Serializable;

public class Connection implements Serializable {
    public String mServerName = "";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;

    @Override
    public String toString() {
        return mServerName + ":" + mServerPort + (mUseUdp ? "/udp" : "/tcp");
    }
}
