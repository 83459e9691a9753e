/*
 * Stand-in for the OpenVPN for Android library (de.blinkt.openvpn), which no registry serves:
 * the screen the app opens before a connection. It asks the user for the VPN permission when the
 * system wants it (VpnService.prepare) and closes; the profile itself is started through the API
 * service (startProfile).
 */
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import de.blinkt.openvpn.core.VpnStatus;

public class LaunchVPN extends Activity {
    private static final int REQUEST_VPN_PERMISSION = 70;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent permission = VpnService.prepare(this);
        if (permission == null) {
            finish();
        } else {
            startActivityForResult(permission, REQUEST_VPN_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VPN_PERMISSION && resultCode != RESULT_OK) {
            VpnStatus.logInfo("VPN permission denied for "
                    + getIntent().getStringExtra("de.blinkt.openvpn.shortcutProfileName"));
        }
        finish();
    }
}
