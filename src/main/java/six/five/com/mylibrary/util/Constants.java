/*
 * Holds a debug flag and fixed folders under a FixSix folder on external storage. Each getter
 * creates its folder, with any missing parents, when the folder is absent, then returns the same
 * File.
 */
package six.five.com.mylibrary.util;

import android.os.Environment;

import java.io.File;

/**
 * Method:配置项   <br/>
 */
public class Constants {

    public static final boolean DEBUG = true;

    private static File BASE_DIR = new File(Environment.getExternalStorageDirectory() + "/FixSix");

    /**
     * File joins parent and child, so the leading slash still yields a folder inside BASE_DIR.
     */
    private static File TEMP_DIR = new File(BASE_DIR,"/.temp");

    private static File CACHE_DIR = new File(BASE_DIR,"/.cache");

    private static File IMAGE_DIR = new File(BASE_DIR,"/image");

    private static File AUDIO_DIR = new File(BASE_DIR,"/.audio");

    public static File getTEMP_DIR() {
        if(!TEMP_DIR.exists()){
            // The mkdirs result is not checked, so the returned folder may not exist if creation
            // fails.
            TEMP_DIR.mkdirs();
        }
        return TEMP_DIR;
    }


    public static File getCACHE_DIR() {
        if(!CACHE_DIR.exists()){
            CACHE_DIR.mkdirs();
        }
        return CACHE_DIR;
    }


    public static File getIMAGE_DIR() {
        if(!IMAGE_DIR.exists()){
            IMAGE_DIR.mkdirs();
        }
        return IMAGE_DIR;
    }


    public static File getAUDIO_DIR() {
        if(!AUDIO_DIR.exists()){
            AUDIO_DIR.mkdirs();
        }
        return AUDIO_DIR;
    }


}
