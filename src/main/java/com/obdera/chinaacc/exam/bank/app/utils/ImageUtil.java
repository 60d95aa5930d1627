/*
 * Singleton image cache. getBitmapFile maps a key to a PNG path under the app's files directory,
 * and loading, saving and deleting all go through that mapping, so they always agree on the file.
 * processBitmap separately prepares avatars by cropping the center square and scaling it.
 */
package com.obdera.chinaacc.exam.bank.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdera.frame.crypto.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存：以名称（图片地址或文件名）为键，保存在应用私有目录的 image 下
 */
public class ImageUtil {

    /** 头像的边长 */
    private static final int AVATAR_SIZE = 200;

    private static final ImageUtil instance = new ImageUtil();

    public static ImageUtil getInstance() {
        return instance;
    }

    public File getBitmapFile(String key, Context context) {
        File dir = new File(context.getFilesDir(), "image");
        // mkdirs runs on every lookup, so the folder exists before any save.
        dir.mkdirs();
        // Hashing the key turns any URL or name into a usable file name. String.valueOf maps a
        // null key to the hash of "null".
        return new File(dir, HashUtil.hash(String.valueOf(key)) + ".png");
    }

    /** 没有保存时为 null */
    public Bitmap loadBitmap(String key, Context context) {
        File file = getBitmapFile(key, context);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public boolean saveBitmap(String key, Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(getBitmapFile(key, context));
            try {
                // The quality value of 100 is ignored for PNG, which is lossless.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // The stream is closed even if compress throws.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteBitmap(String key, Context context) {
        // Returns false when no file exists for the key.
        return getBitmapFile(key, context).delete();
    }

    /** 居中裁成正方形并缩放为头像大小 */
    public Bitmap processBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 300x200 bitmap gives size 200 with offsets x=50 and y=0. That cuts out the
        // middle 200x200 before it is scaled to AVATAR_SIZE.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size);
        return Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
    }
}
