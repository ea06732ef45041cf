/*
 * Calls a remote Binder service that returns a string for a token, app id and package name.
 * asInterface returns a local implementation when the binder lives in this process, or else wraps
 * it in OpenIdProxy, which writes the three strings after the interface descriptor, sends
 * transaction 1 and reads the reply.
 */
package com.heytap.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenId extends IInterface {

    abstract class OpenIdStub extends Binder implements IOpenId {

        public static IOpenId asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) return null;

            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IOpenId)) ? new OpenIdProxy(iBinder) : (IOpenId) queryLocalInterface;
        }

        public static class OpenIdProxy implements IOpenId {
            public IBinder remote;

            public OpenIdProxy(IBinder iBinder) {
                remote = iBinder;
            }

            public String requestToken(String token, String appId, String packageName) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();

                try {
                    // Write in com.heytap.openid.IOpenID
                    parcel.writeInterfaceToken("com.heytap.openid.IOpenID");

                    // Write in token, app id and package name
                    parcel.writeString(token);
                    parcel.writeString(appId);
                    parcel.writeString(packageName);

                    // Send the request to the remote service
                    remote.transact(1, parcel, parcel2, 0);
                    // Rethrows any exception the service wrote into the reply, before the string
                    // is read.
                    parcel2.readException();

                    // Read out response
                    return parcel2.readString();
                }
                finally {
                    // Runs even when transact or readException throws, so both pooled parcels are
                    // always returned.
                    parcel2.recycle();
                    parcel.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
