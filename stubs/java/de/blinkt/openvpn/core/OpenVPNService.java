/*
 * Stand-in for the OpenVPN for Android library (de.blinkt.openvpn), which no registry serves.
 * The real service drives a tunnel device and the native OpenVPN engine; this one carries no
 * traffic. It serves the API the app binds to: startProfile looks up the stored profile and walks
 * through the states a connection passes (config generated, waiting for the server, server
 * replied, connected), disconnect ends it with NOPROCESS. Each state goes to the registered status
 * callbacks, to VpnStatus's log listeners and to the VPN notification; while connected it sends
 * the traffic-stats broadcast (the bytes this app's uid moved since the connection started).
 * The steps run on the main looper; the callbacks and log listeners are called in order on
 * VpnStatus.callbackThread, as the library's binder calls the app on a thread of its own.
 */
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.garleria.notificationmodule.NotificationBuilder;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.api.IOpenVPNAPIService;
import de.blinkt.openvpn.api.IOpenVPNStatusCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class OpenVPNService extends Service implements VpnStatus.StateListener {

    /** The traffic-stats broadcast: extras "in", "out" (bytes), "connected" (start time, ms), "save". */
    public static final String ACTION_TRAFFIC_STATS = "de.blinkt.openvpn.TRAFFIC_STATS";
    static final long STATS_INTERVAL_MS = 2000;
    static final long STEP_MS = 300;

    private static Class<?> notificationActivityClass;

    private final RemoteCallbackList<IOpenVPNStatusCallback> callbacks = new RemoteCallbackList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VpnProfile profile;
    private int step;
    private long connectedAt;
    private long rxBase;
    private long txBase;

    public static void setNotificationActivityClass(Class<?> activityClass) {
        notificationActivityClass = activityClass;
    }

    private final IOpenVPNAPIService.Stub api = new IOpenVPNAPIService.Stub() {
        @Override
        public void startProfile(String profileUUID) {
            VpnProfile p = ProfileManager.get(OpenVPNService.this, profileUUID);
            if (p == null) throw new IllegalArgumentException("No profile with uuid " + profileUUID);
            handler.post(() -> start(p));
        }

        @Override
        public void disconnect() {
            handler.post(OpenVPNService.this::stop);
        }

        @Override
        public void registerStatusCallback(IOpenVPNStatusCallback cb) {
            if (cb == null || !callbacks.register(cb)) return;
            // the new callback hears the current state at once
            String[] s = VpnStatus.currentState();
            String uuid = profile == null ? null : profile.getUUIDString();
            VpnStatus.callbackThread.execute(() -> {
                try {
                    cb.newStatus(uuid, s[0], s[1], s[2]);
                } catch (RemoteException e) {
                    callbacks.unregister(cb);
                }
            });
        }

        @Override
        public void unregisterStatusCallback(IOpenVPNStatusCallback cb) {
            if (cb != null) callbacks.unregister(cb);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // a new service runs no connection yet
        VpnStatus.updateStateString("NOPROCESS", "No process running", "LEVEL_NOTCONNECTED");
        VpnStatus.addStateListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return IOpenVPNAPIService.class.getName().equals(intent.getAction()) ? api : null;
    }

    @Override
    public void onDestroy() {
        stop();
        VpnStatus.removeStateListener(this);
        callbacks.kill();
        // the callbacks already handed over (the last state among them) are made before it goes
        try {
            VpnStatus.callbackThread.submit(() -> { }).get();
        } catch (InterruptedException | ExecutionException e) {
            // it goes without waiting
        }
        super.onDestroy();
    }

    private final Runnable nextStep = new Runnable() {
        @Override
        public void run() {
            Connection c = profile.mConnections[0];
            switch (step++) {
                case 0:
                    VpnStatus.logInfo("Connecting to " + c);
                    VpnStatus.updateStateString("WAIT", "", "LEVEL_CONNECTING_NO_SERVER_REPLY_YET");
                    break;
                case 1:
                    VpnStatus.updateStateString("AUTH", "", "LEVEL_CONNECTING_SERVER_REPLIED");
                    break;
                case 2:
                    VpnStatus.updateStateString("GET_CONFIG", "", "LEVEL_CONNECTING_SERVER_REPLIED");
                    break;
                default:
                    connectedAt = System.currentTimeMillis();
                    rxBase = uidBytes(true);
                    txBase = uidBytes(false);
                    String detail = "SUCCESS,," + c.mServerName + "," + c.mServerPort;
                    VpnStatus.logInfo(">STATE:" + connectedAt / 1000 + ",CONNECTED," + detail);
                    VpnStatus.updateStateString("CONNECTED", detail, "LEVEL_CONNECTED");
                    handler.postDelayed(sendStats, STATS_INTERVAL_MS);
                    return;
            }
            handler.postDelayed(this, STEP_MS);
        }
    };

    private final Runnable sendStats = new Runnable() {
        @Override
        public void run() {
            broadcastStats(false);
            handler.postDelayed(this, STATS_INTERVAL_MS);
        }
    };

    private void start(VpnProfile p) {
        if (profile != null) stop();
        profile = p;
        step = 0;
        VpnStatus.logInfo("Starting profile " + p.getName());
        VpnStatus.updateStateString("VPN_GENERATE_CONFIG", "", "LEVEL_START");
        handler.postDelayed(nextStep, STEP_MS);
    }

    private void stop() {
        if (profile == null) return;
        handler.removeCallbacks(nextStep);
        handler.removeCallbacks(sendStats);
        if (connectedAt > 0) broadcastStats(true);
        profile = null;
        connectedAt = 0;
        stopForeground(STOP_FOREGROUND_REMOVE);
        VpnStatus.logInfo("Process exited");
        VpnStatus.updateStateString("NOPROCESS", "No process running", "LEVEL_NOTCONNECTED");
    }

    private static long uidBytes(boolean received) {
        int uid = Process.myUid();
        return Math.max(0, received ? TrafficStats.getUidRxBytes(uid) : TrafficStats.getUidTxBytes(uid));
    }

    /** save=true marks the session's final totals, which the app stores. */
    private void broadcastStats(boolean save) {
        Intent intent = new Intent(ACTION_TRAFFIC_STATS).setPackage(getPackageName());
        intent.putExtra("in", Math.max(0, uidBytes(true) - rxBase));
        intent.putExtra("out", Math.max(0, uidBytes(false) - txBase));
        intent.putExtra("connected", connectedAt);
        intent.putExtra("save", save);
        sendBroadcast(intent);
    }

    @Override
    public void updateState(String state, String message, String level) {
        String uuid = profile == null ? null : profile.getUUIDString();
        List<IOpenVPNStatusCallback> to = new ArrayList<>();
        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) to.add(callbacks.getBroadcastItem(i));
        callbacks.finishBroadcast();
        VpnStatus.callbackThread.execute(() -> {
            for (IOpenVPNStatusCallback cb : to) {
                try {
                    cb.newStatus(uuid, state, message, level);
                } catch (RemoteException e) {
                    // a dead callback is dropped by the list
                }
            }
        });
        if (profile != null && notificationActivityClass != null) {
            new NotificationBuilder(this, notificationActivityClass).showNotification(profile.getName(), level);
        }
    }
}
