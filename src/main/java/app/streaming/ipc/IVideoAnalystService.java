/*
 * Defines a Binder interface with a single call, analyze, that sends stream parameters and a
 * timeout to a service and returns a string. asInterface yields the same-process implementation
 * when there is one, otherwise a Proxy around the binder. The Proxy marshals the arguments into a
 * Parcel, blocks for the reply, and falls back to Proxy.defaultImpl only when the remote side
 * leaves the code unhandled.
 */
package app.streaming.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVideoAnalystService extends IInterface {

    String analyze(int program, int layout, String audioId, String streamUrl, int timeout) throws RemoteException;

    abstract class Stub extends Binder implements IVideoAnalystService {

        /**
         * A null binder gives null; a local implementation registered under the descriptor is used
         * without marshalling.
         */
        public static IVideoAnalystService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }

            IInterface iin = obj
                    .queryLocalInterface("com.norvirex.streaming.service.IVideoAnalystService");

            if (((iin != null) && (iin instanceof IVideoAnalystService))) {
                return ((IVideoAnalystService) iin);
            }

            return new Proxy(obj);
        }

        public static IVideoAnalystService getDefaultImpl() {
            return (Proxy.defaultImpl);
        }

        public static class Proxy implements IVideoAnalystService{

            public static IVideoAnalystService defaultImpl;
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Argument order is two ints, two strings, then the timeout int, and the service must
             * unparcel them in that order.
             */
            @Override
            public String analyze(int program, int layout, String audioId, String streamUrl, int timeout) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.norvirex.streaming.service.IVideoAnalystService");
                    _data.writeInt(program);
                    _data.writeInt(layout);
                    _data.writeString(audioId);
                    _data.writeString(streamUrl);
                    _data.writeInt(timeout);
                    boolean _status = remote.transact(Stub.TRANSACTION_analyze, _data, _reply, 0);
                    // Delegates only if transact reports the code unhandled and a default
                    // implementation has been assigned.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().analyze(program,layout, audioId, streamUrl, timeout);
                    }
                    // Rethrows any exception the service wrote into the reply before the string
                    // result is read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Both parcels return to the pool on every path, including delegation and
                    // exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_analyze = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
