/*
 * Defines a Binder interface with a single call, play, that sends playback parameters to a service
 * and gets a string back. Stub.asInterface turns the IBinder from a service connection into an
 * IAudioPlayerService. It returns the local object directly when the service lives in this process
 * and otherwise wraps the binder in a Proxy. The Proxy marshals the arguments into a Parcel and
 * reads the reply. If the remote side does not handle the call, an optional process-wide default
 * implementation takes over.
 */
package app.streaming.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAudioPlayerService extends IInterface {

    String play(int program, int layout, String audioId, String streamUrl, String metadataStorePath,
                    String videoId, String requestSession) throws RemoteException;

    abstract class Stub extends Binder implements IAudioPlayerService {

        /**
         * Returns null for a null binder. The descriptor lookup finds a same-process
         * implementation, which avoids a Parcel round trip.
         */
        public static IAudioPlayerService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }

            IInterface iin = obj
                    .queryLocalInterface("com.norvirex.streaming.service.IAudioPlayerService");

            if (((iin != null) && (iin instanceof IAudioPlayerService))) {
                return ((IAudioPlayerService) iin);
            }

            return new Proxy(obj);
        }

        /**
         * Used by Proxy only when transact reports the call unhandled; it stays null unless
         * Proxy.defaultImpl is assigned.
         */
        public static IAudioPlayerService getDefaultImpl() {
            return (Proxy.defaultImpl);
        }

         public static class Proxy implements IAudioPlayerService{

            public static IAudioPlayerService defaultImpl;
             public IBinder remote;

             public Proxy(IBinder remote) {
                this.remote = remote;
            }

             @Override
             public IBinder asBinder() {
                 return remote;
             }

             /**
              * Writes the descriptor token, two ints and five strings in declaration order, which
              * the receiving side must read in the same order. It then blocks in transact until
              * the reply arrives, since flag 0 makes it a two-way call.
              */
             @Override
            public String play(int program, int layout, String audioId, String streamUrl, String metadataStorePath, String videoId, String requestSession) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.norvirex.streaming.service.IAudioPlayerService");
                    _data.writeInt(program);
                    _data.writeInt(layout);
                    _data.writeString(audioId);
                    _data.writeString(streamUrl);
                    _data.writeString(metadataStorePath);
                    _data.writeString(videoId);
                    _data.writeString(requestSession);

                    boolean _status = remote.transact(Stub.TRANSACTION_play, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only with a default implementation set, is the call delegated
                    // locally.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().play(program, layout, audioId, streamUrl, metadataStorePath, videoId, requestSession);
                    }

                    // Rethrows an exception the service wrote into the reply before the string
                    // result is read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The first and only transaction code, which must match the code the service dispatches
         * on.
         */
        static final int TRANSACTION_play = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
