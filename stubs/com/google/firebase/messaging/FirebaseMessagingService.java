// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService.
// No push transport exists here: messages and new tokens reach the running services through the
// static deliver/newToken entries (or a started intent with the FCM actions), on the caller's
// thread; a new token with no service running starts the app's service for it, as the transport
// does.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    /** Intent action of a delivered message; its extras are the message bundle. */
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    /** Intent action of a new token, carried in the "token" extra. */
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private static final List<FirebaseMessagingService> running = new ArrayList<>();
    private static String pendingToken;

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String token;
        synchronized (running) {
            running.add(this);
            token = pendingToken;
            pendingToken = null;
        }
        if (token != null) {
            onNewToken(token);
        }
    }

    @Override
    public void onDestroy() {
        synchronized (running) {
            running.remove(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                String token = intent.getStringExtra("token");
                if (token != null) onNewToken(token);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Hands a data message to every running service; false when none is running. */
    public static boolean deliver(Map<String, String> data) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return deliver(new RemoteMessage(bundle));
    }

    public static boolean deliver(RemoteMessage message) {
        List<FirebaseMessagingService> services;
        synchronized (running) {
            services = new ArrayList<>(running);
        }
        for (FirebaseMessagingService service : services) {
            service.onMessageReceived(message);
        }
        return !services.isEmpty();
    }

    /**
     * Hands a new registration token to every running service of the running application. With
     * none running, the token is kept and given to the next service created: the app's own,
     * started here.
     */
    public static void newToken(String token) {
        Application app = ActivityThread.currentApplication();
        List<FirebaseMessagingService> services = new ArrayList<>();
        synchronized (running) {
            for (FirebaseMessagingService service : running) {
                if (service.getApplicationContext() == app) services.add(service);
            }
            pendingToken = services.isEmpty() ? token : null;
        }
        if (services.isEmpty()) {
            start(app);
        }
        for (FirebaseMessagingService service : services) {
            service.onNewToken(token);
        }
    }

    /** Runs the app's service for MESSAGING_EVENT from its creation to its end. */
    private static void start(Application app) {
        Intent event = new Intent(ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(event, 0)) {
            try {
                FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(info.serviceInfo.name)
                        .getDeclaredConstructor().newInstance();
                service.attachBaseContext(app);
                service.onCreate();
                service.onDestroy();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
