package six.five.com.mylibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PhotoUtils {

    /**
     * 按EXIF方向摆正照片.
     *
     * @return 缩略图目录中摆正后的JPEG副本，读不出时为null
     */
    public static File getCorrectPhoto(File photo) {
        if (photo == null || !photo.isFile()) {
            return null;
        }
        String path = photo.getAbsolutePath();
        OutputStream out = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(getRotation(path));
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            File file = new File(new FileUtil().getAppThumbDirPath(), DigestUtils.md5(path) + ".jpg");
            out = new FileOutputStream(file);
            upright.compress(Bitmap.CompressFormat.JPEG, 100, out);
            if (upright != bitmap) {
                upright.recycle();
            }
            bitmap.recycle();
            return file;
        } catch (IOException e) {
            LogUtils.e("PhotoUtils", e.toString());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clockwise degrees that turn the stored pixels upright.
     */
    private static int getRotation(String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

}
