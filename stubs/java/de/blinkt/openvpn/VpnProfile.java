/*
 * Stand-in for the OpenVPN for Android library (de.blinkt.openvpn), which no registry serves:
 * a parsed OpenVPN profile as ConfigParser builds it and ProfileManager stores it.
 */
package de.blinkt.openvpn;

import de.blinkt.openvpn.core.Connection;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class VpnProfile implements Serializable {
    public String mName;
    public String mConnectRetry = "2";
    public String mConnectRetryMax = "-1";
    public String mConnectRetryMaxTime = "300";
    public Connection[] mConnections = new Connection[0];
    /** Inline blocks of the config (ca, cert, key, tls-auth, ...) by tag name. */
    public final Map<String, String> mInlineFiles = new LinkedHashMap<>();
    /** Directives the profile keeps as given, one per line. */
    public String mCustomConfigOptions = "";
    public long mLastUsed;

    private final UUID mUuid;

    public VpnProfile(String name) {
        mName = name;
        mUuid = UUID.randomUUID();
    }

    public String getUUIDString() {
        return mUuid.toString();
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
