/*
 * Image file helpers for camera and gallery flows. They name temp files in the cache directory,
 * resolve a gallery result to a readable file path, downsample by powers of two and save as JPEG.
 * GetPhotoPath and the temp-file methods share getImageDir, so picked copies and captures go in
 * the same folder.
 */
package com.vellenia.cmc.tttw.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片工具:临时文件、相册路径、压缩与保存
 */
public class PhotoUtil {

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the cost of byte size.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 每次生成一个新的临时图片文件
     */
    public static File createOnlyTempImageFile(Context mContext) {
        // Millisecond time plus nanoTime gives each call a distinct name, so earlier temp images
        // are kept.
        return new File(getImageDir(mContext), "IMG_" + System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg");
    }

    /**
     * 固定名称的临时图片文件
     */
    public static File createTempImageFile(Context mContext) {
        // Every call returns the same file, so a new capture replaces the last one.
        return new File(getImageDir(mContext), "temp_image.jpg");
    }

    private static File getImageDir(Context mContext) {
        File dir = mContext.getExternalCacheDir();
        // Falls back to the internal cache when external storage is unavailable.
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * 相册返回的图片路径:file直接取路径,content先查MediaStore,查不到时复制到缓存文件
     */
    public static String GetPhotoPath(Context mContext, Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            // file: URIs already point at a path.
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks MediaStore for the DATA column; a throw or an empty cursor both fall through to
            // copying.
            cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The path is used only if that file is present on disk.
                if (!BaseUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Copies the content stream into a new cache file, so the caller still gets a real path.
        File file = new File(getImageDir(mContext), "PICK_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = mContext.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return file.getPath();
        } catch (Exception e) {
            // Any read or write failure yields "".
            return "";
        }
    }

    /**
     * 按最大宽高采样压缩图片
     */
    public static Bitmap CompresPhoto(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until both sides fit: a 4000x3000 image with limits of 1000x1000 goes 1, 2, 4,
        // giving 1000x750.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把图片以JPEG保存到文件
     */
    public static boolean SaveBitmapFile(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 gives a smaller file than the quality 100 used by Bitmap2Bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
