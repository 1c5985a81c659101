/*
 * Declares a Binder interface with one call, getDeviceId. DeviceIdStub is the receiving side: it
 * checks the interface token and dispatches each transaction to the concrete getDeviceId.
 * DeviceIdProxy is the calling side: it writes the token into a Parcel and sends it through
 * transact. asInterface picks between the two, returning the local object when caller and service
 * share a process. Both sides must agree on DESCRIPTOR and the transaction code, or the call fails
 * the interface check.
 */
package com.special.antifraud;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceId extends IInterface {

    String getDeviceId() throws RemoteException;

    abstract class DeviceIdStub extends Binder implements IDeviceId {

        private static class DeviceIdProxy implements IDeviceId {

            private IBinder remote;

            DeviceIdProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getDeviceId() throws RemoteException {

                // Both Parcels come from the system pool and are recycled in the finally block,
                // even if transact or readException throws.
                Parcel _data = Parcel.obtain();

                Parcel _reply = Parcel.obtain();

                String _result;

                try {
                    // The stub's enforceInterface reads this token before anything else, so it
                    // must equal DESCRIPTOR on the receiving side.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call, so the reply is complete when
                    // transact returns.
                    remote.transact(DeviceIdStub.TRANSACTION_getDeviceId, _data, _reply, 0);
                    // Rethrows any exception the stub recorded. The stub writes its no-exception
                    // marker before the string, and this read order must mirror that.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }


        /**
         * Written by the proxy, checked by the stub, and passed to attachInterface, so all three
         * must use this same value.
         */
        private static final String DESCRIPTOR = "com.special.antifraud.IDeviceID";

        /**
         * FIRST_CALL_TRANSACTION is the lowest code available for user-defined calls.
         */
        private static final int TRANSACTION_getDeviceId = (IBinder.FIRST_CALL_TRANSACTION);

        public DeviceIdStub() {
            // Registering the descriptor lets queryLocalInterface return this object, which is how
            // asInterface recognises an in-process service.
            this.attachInterface(this, DESCRIPTOR);
        }


        public static IDeviceId asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // For a binder from another process this lookup returns null, so a proxy is built
            // instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDeviceId))) {
                return ((com.special.antifraud.IDeviceId) iin);
            }
            return new com.special.antifraud.IDeviceId.DeviceIdStub.DeviceIdProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            String descriptor = DESCRIPTOR;

            // INTERFACE_TRANSACTION only asks for the descriptor, so it is answered without an
            // interface check.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }

            switch (code) {
                case TRANSACTION_getDeviceId: {
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match DESCRIPTOR.
                    data.enforceInterface(descriptor);
                    String _result = this.getDeviceId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    // Any code other than getDeviceId falls back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}
