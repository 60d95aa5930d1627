/*
 * Static helpers create directories, delete a file and overwrite a file with text, each reporting
 * the outcome as a boolean instead of throwing; write also creates missing parent directories
 * itself.
 */
package com.obdera.app.packageinfo;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件读写
 */
public final class FileStore {

    private FileStore() {
    }

    /**
     * 创建目录（含上级目录）；只有这次新建时返回 true
     */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // Because of the short-circuit, an existing directory returns false without calling
        // mkdirs, so false does not by itself mean the directory is missing.
        return !dir.exists() && dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false both when the path is absent and when the deletion itself fails.
        return file.exists() && file.delete();
    }

    /**
     * 写入文本，覆盖原有内容；charset 为空时用 UTF-8
     */
    public static boolean write(String path, String content, String charset) {
        Writer writer = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                // The mkdirs result is ignored; if the parent still cannot be made, the
                // FileOutputStream constructor throws and the method returns false, as it also
                // does for an unknown charset name, since UnsupportedEncodingException is an
                // IOException.
                file.getParentFile().mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file),
                    TextUtils.isEmpty(charset) ? "UTF-8" : charset);
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
