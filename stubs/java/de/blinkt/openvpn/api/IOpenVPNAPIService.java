/*
 * Stand-in for the OpenVPN for Android library (de.blinkt.openvpn), which no registry serves:
 * the API the app binds to (action = this interface's name, own package). Only the calls the app
 * makes. A hand-written binder interface in the shape an AIDL file gives, so it also works from
 * the app's main process into the service's ":openvpn" process.
 */
package de.blinkt.openvpn.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenVPNAPIService extends IInterface {

    /** Starts the stored profile with this uuid. */
    void startProfile(String profileUUID) throws RemoteException;

    /** Stops the running connection, if any. */
    void disconnect() throws RemoteException;

    /** The callback gets the current state at once, then every change. */
    void registerStatusCallback(IOpenVPNStatusCallback cb) throws RemoteException;

    void unregisterStatusCallback(IOpenVPNStatusCallback cb) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNAPIService {
        static final String DESCRIPTOR = "de.blinkt.openvpn.api.IOpenVPNAPIService";
        static final int TRANSACTION_startProfile = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerStatusCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterStatusCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenVPNAPIService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOpenVPNAPIService) return (IOpenVPNAPIService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_startProfile:
                    data.enforceInterface(DESCRIPTOR);
                    startProfile(data.readString());
                    break;
                case TRANSACTION_disconnect:
                    data.enforceInterface(DESCRIPTOR);
                    disconnect();
                    break;
                case TRANSACTION_registerStatusCallback:
                    data.enforceInterface(DESCRIPTOR);
                    registerStatusCallback(IOpenVPNStatusCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_unregisterStatusCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterStatusCallback(IOpenVPNStatusCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            if (reply != null) reply.writeNoException();
            return true;
        }

        private static class Proxy implements IOpenVPNAPIService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, String text, IInterface cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_startProfile) data.writeString(text);
                    if (cb != null) data.writeStrongBinder(cb.asBinder());
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startProfile(String profileUUID) throws RemoteException {
                call(TRANSACTION_startProfile, profileUUID, null);
            }

            @Override
            public void disconnect() throws RemoteException {
                call(TRANSACTION_disconnect, null, null);
            }

            @Override
            public void registerStatusCallback(IOpenVPNStatusCallback cb) throws RemoteException {
                call(TRANSACTION_registerStatusCallback, null, cb);
            }

            @Override
            public void unregisterStatusCallback(IOpenVPNStatusCallback cb) throws RemoteException {
                call(TRANSACTION_unregisterStatusCallback, null, cb);
            }
        }
    }
}
