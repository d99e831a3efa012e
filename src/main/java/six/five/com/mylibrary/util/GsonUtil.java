package six.five.com.mylibrary.util;

import com.google.gson.Gson;

/**
 * One Gson instance shared by the whole app.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

}
