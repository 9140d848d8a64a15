/*
 * Stretches an image, given as a file path or a Bitmap, to exactly width by height. Each axis is
 * scaled on its own, so the aspect ratio is not kept. The output is RGB_565, so any transparency
 * is lost, and every failure returns null instead of throwing.
 */
package purify.phonecollage.moblepurify.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapUtils {
    /**
     * 如果文件不存在 返回null
     */
    public static Bitmap zoomImg(String fileStr, int width, int height) {
        // 新图的宽
        int newWidth = width;
        int newHeight = height;
        try {
           // decodeFile returns null for a missing or undecodable file. The getWidth call then
           // throws, and the catch turns that into null. Example: 400x200 into 100x100 gives
           // scaleW 0.25 and scaleH 0.5.
           Bitmap bPreBitmap = BitmapFactory.decodeFile(fileStr);
            int w = bPreBitmap.getWidth();
            int h = bPreBitmap.getHeight();
            // 计算缩放比例
            float scaleW = (float) newWidth / w;
            float scaleH = (float) newHeight / h;
            Matrix matrix = new Matrix();
            // 缩放图片动作
            matrix.postScale(scaleW, scaleH,0,0);
            // A width or height of 0 or less makes createBitmap throw, and the method returns
            // null.
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config. RGB_565 );
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bPreBitmap, matrix, new Paint());
            return bitmap;
        }catch (Exception e){
            return null;
        }
    }
    /**
     * bitmap 为空 则返回空
     */
    public static Bitmap zoomImg(Bitmap bitmap, int width, int height) {
        // 新图的宽
        int newWidth = width;
        int newHeight = height;
        try {
            // A null bitmap throws here and yields null. The source bitmap is not recycled, so the
            // caller keeps ownership of it.
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // 计算缩放比例
            float scaleW = (float) newWidth / w;
            float scaleH = (float) newHeight / h;
            Matrix matrix = new Matrix();
            // 缩放图片动作
            matrix.postScale(scaleW, scaleH, 0, 0);
            Bitmap newBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, matrix, new Paint());
            return newBitmap;
        }catch (Exception e){
            return null;
        }
    }
}
