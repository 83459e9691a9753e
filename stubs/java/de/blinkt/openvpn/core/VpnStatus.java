/*
 * Stand-in for the OpenVPN for Android library (de.blinkt.openvpn), which no registry serves:
 * the VPN process's log and connection state, handed to log and state listeners. The log is also
 * appended to a file in the folder initLogCache names. The log listeners, like the service's status
 * callbacks, are called on callbackThread: never the main thread, as the library calls them.
 */
package de.blinkt.openvpn.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VpnStatus {

    public interface LogListener {
        void newLog(LogItem logItem);
    }

    public interface StateListener {
        void updateState(String state, String message, String level);
    }

    private static final int MAX_LOG = 1000;
    private static final List<LogItem> logBuffer = new ArrayList<>();
    private static final CopyOnWriteArrayList<LogListener> logListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static File logFile;
    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static String lastLevel = "LEVEL_NOTCONNECTED";
    /** One thread, so the app hears the log lines and states in the order they were made. */
    static final ExecutorService callbackThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "OpenVPN callbacks");
        t.setDaemon(true);
        return t;
    });

    public static synchronized void initLogCache(File cacheDir) {
        logFile = new File(cacheDir, "vpnlog.txt");
    }

    public static void addLogListener(LogListener listener) {
        logListeners.add(listener);
    }

    public static void removeLogListener(LogListener listener) {
        logListeners.remove(listener);
    }

    public static void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    /** The last state, message and level. */
    static synchronized String[] currentState() {
        return new String[]{lastState, lastMessage, lastLevel};
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void logInfo(String message) {
        LogItem item = new LogItem(message);
        synchronized (VpnStatus.class) {
            logBuffer.add(item);
            if (logBuffer.size() > MAX_LOG) logBuffer.remove(0);
            if (logFile != null) {
                try (FileWriter w = new FileWriter(logFile, true)) {
                    w.write(item.getLogtime() + " " + message + "\n");
                } catch (IOException ignored) {
                    // the listeners still get the line
                }
            }
        }
        callbackThread.execute(() -> {
            for (LogListener l : logListeners) l.newLog(item);
        });
    }

    public static void updateStateString(String state, String message, String level) {
        synchronized (VpnStatus.class) {
            lastState = state;
            lastMessage = message;
            lastLevel = level;
        }
        for (StateListener l : stateListeners) l.updateState(state, message, level);
    }
}
