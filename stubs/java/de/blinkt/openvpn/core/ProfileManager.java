/*
 * Stand-in for the OpenVPN for Android library (de.blinkt.openvpn), which no registry serves:
 * keeps the profiles, each in its own file under filesDir and their uuids in shared preferences,
 * so the service's own process finds what the app saved. Only the calls the app makes, plus get().
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

import de.blinkt.openvpn.VpnProfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Keeps VPN profiles in a lazily built singleton map keyed by uuid string. The map is filled on
 * the first getInstance from the uuid set in shared preferences and each uuid's serialized file
 * under filesDir. get looks at the temporary profile first, then the map, then the file, so a
 * profile another process saved is still found. saveProfile writes only the file, so
 * saveProfileList must follow for a later load to see the uuid.
 */
public class ProfileManager {
    private static final String PREFS = "VPNList";
    private static final String KEY_LIST = "vpnlist";
    private static final String KEY_LAST_CONNECTED = "lastConnectedProfile";
    private static final String SUFFIX = ".vp";

    private static ProfileManager instance;
    private static VpnProfile tmpProfile;

    private final HashMap<String, VpnProfile> profiles = new HashMap<>();

    private ProfileManager() {
    }

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
            instance.loadProfiles(context);
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File file(Context context, String uuid) {
        return new File(context.getFilesDir(), uuid + SUFFIX);
    }

    private void loadProfiles(Context context) {
        for (String uuid : prefs(context).getStringSet(KEY_LIST, new HashSet<>())) {
            VpnProfile p = readProfile(context, uuid);
            if (p != null) profiles.put(uuid, p);
        }
    }

    private static VpnProfile readProfile(Context context, String uuid) {
        File f = file(context, uuid);
        if (!f.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return (VpnProfile) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            VpnStatus.logInfo("Could not read profile " + uuid + ": " + e);
            return null;
        }
    }

    public synchronized VpnProfile getProfileByName(String name) {
        for (VpnProfile p : profiles.values()) {
            if (p.getName() != null && p.getName().equals(name)) return p;
        }
        return null;
    }

    /** The profile with this uuid: the temporary one, a known one, or one another process saved. */
    public static VpnProfile get(Context context, String uuid) {
        if (tmpProfile != null && tmpProfile.getUUIDString().equals(uuid)) return tmpProfile;
        ProfileManager pm = getInstance(context);
        synchronized (pm) {
            VpnProfile p = pm.profiles.get(uuid);
            if (p == null) {
                p = readProfile(context, uuid);
                if (p != null) pm.profiles.put(uuid, p);
            }
            return p;
        }
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public void saveProfile(Context context, VpnProfile profile) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, profile.getUUIDString())))) {
            out.writeObject(profile);
        } catch (IOException e) {
            VpnStatus.logInfo("Could not save profile " + profile.getName() + ": " + e);
        }
    }

    public synchronized void saveProfileList(Context context) {
        prefs(context).edit().putStringSet(KEY_LIST, new HashSet<>(profiles.keySet())).commit();
    }

    public synchronized void clearAllProfiles(Context context) {
        for (String uuid : profiles.keySet()) file(context, uuid).delete();
        profiles.clear();
        saveProfileList(context);
    }

    public static void setTemporaryProfile(Context context, VpnProfile profile) {
        tmpProfile = profile;
    }

    public static void setConnectedVpnProfile(Context context, VpnProfile profile) {
        prefs(context).edit()
                .putString(KEY_LAST_CONNECTED, profile == null ? null : profile.getUUIDString())
                .apply();
    }

    public static void updateLRU(Context context, VpnProfile profile) {
        profile.mLastUsed = System.currentTimeMillis();
    }
}
