/*
 * Stand-in for the OpenVPN for Android library (de.blinkt.openvpn), which no registry serves.
 * The library's fix targets the random number generator of Android 4.1 to 4.3; the app needs
 * Android 8 (API 26) or later, where there is nothing to fix, so apply() leaves it as it is.
 */
package de.blinkt.openvpn.core;

public final class PRNGFixes {
    private PRNGFixes() {
    }

    public static void apply() {
    }
}
