/*
 * Keeps string content in files inside a private app directory, one file per url, with the url
 * turned into a file name by FileNameUtil.toFileName. Read, write and delete each rebuild the same
 * path from AppContext, so a given url always maps to the same file, while clearCache empties and
 * removes the whole directory. I/O errors are caught and logged or printed here instead of being
 * passed to callers.
 */
package com.obdera.app.packageinfo;

import android.content.Context;

import com.obdera.app.common.log.LogUtil;
import com.obdera.config2.AppContext;
import com.obdera.app.storage.util.FileNameUtil;

import java.io.File;
import java.io.IOException;

/**
 * 用于存取缓存文件
 */
public class FileCache {

    private static final String tag = FileCache.class.getName();
    /**
     * Name handed to Context.getDir, which creates the directory when missing, so it exists again
     * on the next call after clearCache removes it.
     */
    private static String cacheDirName = "app_temp_cache";

    public static String readCache(String url) {
        // Stays null for a null url, a missing file, a path that is a directory, or a failed read,
        // and callers cannot tell these cases apart.
        String cache = null;
        if (url != null) {
            String path = AppContext.getContext()
                    .getDir(cacheDirName, Context.MODE_PRIVATE)
                    .getAbsolutePath()
                    + File.separator + FileNameUtil.toFileName(url);
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                try {
                    cache = FileStore.readFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.error(tag, e.toString());
                }
            }
        }
        return cache;
    }

    public static void writeCache(String content, String url) {
        // Writing and deleting are gated by IdValidator.isValid, whereas readCache only checks for
        // null.
        if (IdValidator.isValid(url)) {
            String path = AppContext.getContext()
                    .getDir(cacheDirName, Context.MODE_PRIVATE)
                    .getAbsolutePath()
                    + File.separator + FileNameUtil.toFileName(url);
            File file = new File(path);
            try {
                FileStore.writeFile(file, content);
            } catch (IOException e) {
                LogUtil.warn(tag,
                        "write " + file.getAbsolutePath() + " data failed!");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteCache(String url) {
        if (IdValidator.isValid(url)) {
            try {
                String path = AppContext.getContext()
                        .getDir(cacheDirName, Context.MODE_PRIVATE)
                        .getAbsolutePath()
                        + File.separator + FileNameUtil.toFileName(url);
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(tag, e.toString());
            }
        }
    }

    public static void clearCache() {
        try {
            String path = AppContext.getContext()
                    .getDir(cacheDirName, Context.MODE_PRIVATE)
                    .getAbsolutePath();
            File file = new File(path);
            boolean directory = file.isDirectory();
            if (directory) {
                // 目录非空时无法直接删除, 先删除其中的缓存文件
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        // Only direct children are removed; a child directory that still holds
                        // files fails to delete, and the parent delete below then fails as well.
                        child.delete();
                    }
                }
                boolean delete = file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(tag, e.toString());
        }

    }
}
