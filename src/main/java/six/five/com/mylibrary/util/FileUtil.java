package six.five.com.mylibrary.util;

import java.io.File;

/**
 * App folders under the paths that FileSpaceConfig holds.
 */
public class FileUtil {

    /**
     * The thumb folder, created if missing.
     */
    public String getAppThumbDirPath() {
        File dir = new File(FileSpaceConfig.getThumbDirPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

}
