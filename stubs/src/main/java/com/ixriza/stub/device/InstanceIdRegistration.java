/*
 * Stand-in for Google Play services' instance-id registration on the device (Play services are not
 * rebuilt): the service that firebase-iid binds with the intent com.google.android.c2dm.intent.REGISTER
 * in package com.google.android.gms and talks to through a Messenger. A token request (its fields in the
 * bundle "data": "sender", the app instance id "appid") is answered on replyTo, under the request's
 * arg1, with a "registration_id" computed from the app's package, the sender and the instance id. One
 * line per request on standard output; issued() lists the tokens given out in this process.
 */
package com.ixriza.stub.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InstanceIdRegistration implements Handler.Callback {
    private static final List<String> ISSUED = Collections.synchronizedList(new ArrayList<String>());

    /** The binder that a bind to the registration service gets. */
    public static IBinder binder() {
        return new Messenger(new Handler(Looper.getMainLooper(), new InstanceIdRegistration())).getBinder();
    }

    /** The tokens issued so far. */
    public static List<String> issued() {
        synchronized (ISSUED) {
            return new ArrayList<>(ISSUED);
        }
    }

    @Override
    public boolean handleMessage(Message request) {
        Bundle data = request.getData().getBundle("data");
        String sender = data.getString("sender");
        String token = data.getString("appid") + ":" + hash(request.getData().getString("pkg") + "|" + sender + "|"
                + data.getString("appid"));
        ISSUED.add(token);
        System.out.println("instance-id register " + sender + " -> " + token);
        Bundle answer = new Bundle();
        answer.putString("registration_id", token);
        Message reply = Message.obtain();
        reply.arg1 = request.arg1;
        reply.getData().putBundle("data", answer);
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
