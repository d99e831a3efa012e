/*
 * Writes an upright JPEG copy of a photo. getCorrectPhoto decodes the whole file, rotates it by
 * the degrees that getRotation reads from the EXIF orientation tag, and saves it at quality 100.
 * The copy goes in the thumb folder, named by the MD5 of the source path, so each path maps to one
 * copy. A missing file, an unreadable image or an IOException yields null.
 */
package six.five.com.mylibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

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
        try {
            // The photo is decoded at full size, with no sampling.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            // A photo with no orientation tag, or with a mirrored orientation, gets 0 and is
            // copied unrotated.
            matrix.postRotate(getRotation(path));
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            File file = new File(new FileUtil().getAppThumbDirPath(), DigestUtils.md5(path) + ".jpg");
            BitmapUtils.saveJpeg(upright, file, 100);
            // createBitmap can return the source itself when nothing changes, so upright is
            // recycled on its own only when it is a separate bitmap.
            if (upright != bitmap) {
                upright.recycle();
            }
            bitmap.recycle();
            return file;
        } catch (IOException e) {
            LogUtils.e("PhotoUtils", e.toString());
            return null;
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
