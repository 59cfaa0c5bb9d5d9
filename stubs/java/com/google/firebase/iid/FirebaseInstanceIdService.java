// Stand-in for Firebase's FirebaseInstanceIdService: the served firebase-messaging 20.0.1 pins firebase-iid 20.0.1,
// which no longer holds this class. Firebase (the host) calls onTokenRefresh when the instance token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
