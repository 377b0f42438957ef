package com.tordetia.anusualremind.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.tordetia.anusualremind.MainApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's picture folder (head images taken by the camera and their crops) and the image of
 * a gallery or camera result.
 */
public class PictureUtil {

    /**
     * The app's own Pictures folder on external storage (Android/data/<package>/files/Pictures),
     * or files/Pictures in internal storage when there is no external storage.
     */
    public static File getMyPetRootDirectory() {
        Context context = MainApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return dir;
    }

    public static boolean mkdirMyPetRootDirectory() {
        File dir = getMyPetRootDirectory();
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The picked image of a gallery result, or, for a camera result that carries only a
     * thumbnail (extra "data"), that thumbnail saved to the picture folder. Null when the result
     * has neither.
     */
    public static Uri getImageUri(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getData() != null) {
            return data.getData();
        }
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (thumbnail instanceof Bitmap) {
            mkdirMyPetRootDirectory();
            File file = new File(getMyPetRootDirectory(), "camera_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
                return Uri.fromFile(file);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
