/*
 * Makes a smaller JPEG copy of an image for upload. resizeImageMaxSize decodes the file twice
 * through decode: first for its bounds alone, to pick a power-of-two sample size, then for its
 * pixels, which it scales so the long side is at most the limit. compressAndSaveUploadImage writes
 * that bitmap with saveJpeg under the MD5 of the source path, in an "upload" folder of the thumb
 * directory, so one source path keeps overwriting one copy. PhotoUtils also calls saveJpeg.
 */
package six.five.com.mylibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    private static final int UPLOAD_MAX_SIZE = 1280;
    private static final int UPLOAD_QUALITY = 80;

    /**
     * 压缩图片用于上传：长边不超过1280的JPEG副本，存于缩略图目录.
     *
     * @return 副本路径，图片读不出时为null
     */
    public static String compressAndSaveUploadImage(String path) {
        try {
            Bitmap bitmap = resizeImageMaxSize(path, UPLOAD_MAX_SIZE);
            if (bitmap == null) {
                return null;
            }
            // The "upload" subfolder keeps these copies apart from the ones PhotoUtils writes with
            // the same MD5 name directly in the thumb folder.
            File dir = new File(new FileUtil().getAppThumbDirPath(), "upload");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Naming by the hash of the source path means compressing the same path again replaces
            // the earlier copy.
            File file = new File(dir, DigestUtils.md5(path) + ".jpg");
            saveJpeg(bitmap, file, UPLOAD_QUALITY);
            // The bitmap is released only after saveJpeg has written it, since the caller receives
            // just the path.
            bitmap.recycle();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("BitmapUtils", e.toString());
            return null;
        }
    }

    /**
     * 将图片以JPEG格式写入文件.
     */
    static void saveJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            // Closing in finally releases the file even when compress throws.
            out.close();
        }
    }

    /**
     * 读取图片并缩放到长边不超过maxSize（小图原样返回）.
     *
     * @return 图片读不出时为null
     * @throws IOException 文件打不开时
     */
    public static Bitmap resizeImageMaxSize(String path, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        // A bounds-only decode fills just the size fields, and a file that is not a readable image
        // leaves them non-positive, so null is returned without a full decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // The largest power of two that keeps the long side at maxSize or more, so the final
        // scaling below only shrinks.
        int sampleSize = 1;
        // Example: a 5000×3000 image with maxSize 1280 tries 5000/2 = 2500, which is at least
        // 1280, so the size becomes 2; then 5000/4 = 1250 is below 1280, so the loop stops at 2.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return null;
        }
        // The real decoded size is used here, because the sampled bitmap's dimensions come from
        // the decoder.
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= maxSize) {
            return bitmap;
        }
        // Continuing the example, the 2500×1500 decode gets scale 1280/2500 = 0.512 and becomes
        // 1280×768.
        float scale = (float) maxSize / longSide;
        // Math.max(1, …) keeps a very thin image at least one pixel wide or high after rounding.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can hand back its input unchanged, and that object must stay usable
        // because it is returned.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

}
