// Stand-in for the Umeng push SDK (not served by the registry): keeps the device's push tags.
package com.umeng.message.tag;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TagManager {

    private static final String KEY_TAGS = "tags";

    private final SharedPreferences prefs;

    public TagManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void addTags(final TCallBack callBack, String... tags) {
        synchronized (TagManager.class) {
            Set<String> all = new HashSet<String>(prefs.getStringSet(KEY_TAGS, new HashSet<String>()));
            all.addAll(Arrays.asList(tags));
            prefs.edit().putStringSet(KEY_TAGS, all).commit();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(true, new ITagManager.Result());
            }
        });
    }

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }
}
