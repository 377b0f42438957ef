// Stand-in for the Umeng push SDK (not served by the registry): registers with a device token made once on the device and kept.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {

    private static final String PREFS_NAME = "umeng_push_standin";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private final SharedPreferences prefs;
    private final TagManager tagManager;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        tagManager = new TagManager(prefs);
    }

    public static PushAgent getInstance(Context context) {
        // All state lives in the SharedPreferences, so a fresh agent per call sees the same token and tags.
        return new PushAgent(context);
    }

    public void register(final IUmengRegisterCallback callback) {
        final String deviceToken = deviceToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    private String deviceToken() {
        synchronized (PushAgent.class) {
            String token = prefs.getString(KEY_DEVICE_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_TOKEN, token).commit();
            }
            return token;
        }
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setDisplayNotificationNumber(int number) {
        // No push service delivers notifications here, so there is nothing to count.
    }

    public void onAppStart() {
        // No push statistics are sent here.
    }
}
