/*
 * Builds app storage paths. The constructor writes two static fields: the app's internal files
 * folder, and a files folder under Android/data/<package> on external storage. getThumbDirPath
 * joins a thumb folder onto one of them. Every new instance overwrites both paths for all callers.
 */
package six.five.com.mylibrary.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileSpaceConfig {

    private static final String EXTERNAL_CACHE_PATH_FORMAT = "%s/Android/data/%s/cache/";
    private static final String EXTERNAL_STORAGE_PATH_FORMAT = "%s/Android/data/%s/files/";
    private static String EXTERNAL_STORAGE_PERSISTENCE_PATH = "%s/ElroRa/";

    private static String externalStoragePath;
    private static String internalStoragePath;

    private static final String DIR_THUMB = "thumb";
    private static final String DIR_IMAGE = "image";
    
    public FileSpaceConfig(Context context) {
        String packageName = context.getPackageName();
        String externalRootPath = Environment.getExternalStorageDirectory().getPath();

        internalStoragePath = context.getFilesDir().getPath();
        // With root /sdcard and package a.b this gives /sdcard/Android/data/a.b/files/.
        externalStoragePath = String.format(EXTERNAL_STORAGE_PATH_FORMAT, externalRootPath, packageName);
    }

    /**
     * The thumb folder under the external path, or under the internal one when no external path
     * is set. The folder is not created here.
     */
    public static String getThumbDirPath() {
        // The paths are set only by the constructor, so an instance must be built before this is
        // called.
        String root = externalStoragePath != null ? externalStoragePath : internalStoragePath;
        return new File(root, DIR_THUMB).getPath();
    }

}
