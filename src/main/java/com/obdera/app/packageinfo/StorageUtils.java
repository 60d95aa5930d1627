/*
 * Finds writable external storage locations and measures their free and total space. Candidate
 * paths come from three sources: the text output of the shell mount command, the storage manager's
 * volume list read through reflection, and the primary external storage directory. A candidate is
 * accepted only when it is a directory with more than MIN_AVAILABLE_MB megabytes free, as measured
 * from StatFs block counts. getExtSdCardPaths also stores its latest result in the shared static
 * mountedPaths. Several other methods first require the primary external storage to be mounted and
 * writable before looking at any path.
 */
package com.obdera.app.packageinfo;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.obdera.base.core.log.LogUtil;
import com.obdera.config2.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 检测可用存外部储空间
 */
public class StorageUtils {

    /**
     * Free-space threshold in megabytes; a path qualifies only when its free space is strictly
     * greater than this, so exactly 50 MB free fails.
     */
    private static final int MIN_AVAILABLE_MB = 50;


    /**
     * Lower-case fragments that isExtSdCardPath looks for in a lower-cased path; any single match
     * is enough, so "/storage/SDCARD1" matches through "sdcard1".
     */
    public static String[] EXT_SD_NAMES = {
            "removable_sdcard",
            "extr_sd",
            "external_sd",
            "extsdcard",
            "extsd",
            "extern_sd",
            "sdcard2",
            "sdcard-ext",
            "ext_sdcard",
            "sd_card",
            "extra_sd",
            "extrasd_bind",
            "ext_sd",
            "sdcard1",
            "sdcard0",
    };

    /**
     * 最近一次检测到的可用sdcard路径
     */
    public static String[] mountedPaths;

    /**
     * 解析mount命令的输出，返回可用的sdcard路径
     */
    public static String[] getExtSdCardPaths() {
        // Any exception thrown while running the command or parsing its lines makes the method
        // return null rather than a partial array.
        try {
            Runtime runtime = Runtime.getRuntime();
            // Each output line is treated as plain text, and the mount point is picked from its
            // space-split fields.
            Process process = runtime.exec("mount");
            InputStream ins = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(ins);
            String line = new String();
            // Accepted mount points are joined with "&" and split apart at the end, so
            // "/storage/sdcard1&/mnt/usb&" yields two entries because split drops the trailing
            // empty piece.
            String result = new String();
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                LogUtil.info("mount",line);
                // A line containing any of these words is skipped whatever its file system type,
                // so a line mentioning "obb" never contributes a path.
                if (!line.contains("secure") && !line.contains("asec") && !line.contains("vendor") && !line.contains("htcfs") && !line.contains("system") && !line.contains("cache") && !line.contains("efs") && !line.contains("obb")) {
                    // Only the first matching branch handles a line, and each test is a substring
                    // search anywhere in the line rather than on one field.
                    if (line.contains("vfat") && line.contains("rw")) {
                        String[] sp = line.split(" ");
                        // Field 1 is taken as the mount point; paths containing "legacy" are
                        // dropped, and isAvailableDirectory rejects anything that is not a
                        // directory or has 50 MB or less free.
                        if (sp != null && sp.length > 1 && isAvailableDirectory(sp[1]) && !sp[1].contains("legacy")) {
                            result += sp[1] + "&";
                        }
                    } else if (line.contains("vfat") && line.contains("on") && line.contains("rw")) {
                        String[] sp = line.split(" ");
                        if (sp != null && sp.length > 1 && isAvailableDirectory(sp[2]) && !sp[2].contains("legacy")) {
                            result += sp[2] + "&";
                        }
                    } else if (line.contains("exfat") && line.contains("rw")) {
                        String[] sp = line.split(" ");
                        if (sp != null && sp.length > 1) {
                            // For exfat lines field 2 is tried first; field 1 is used only as a
                            // fallback when it contains "extSdCard".
                            if (isAvailableDirectory(sp[2]) && !sp[2].contains("legacy")) {
                                result += sp[2] + "&";
                            } else if (sp[1].contains("extSdCard") && isAvailableDirectory(sp[1]) && !sp[1].contains("legacy")) {
                                result += sp[1] + "&";
                            }
                        }
                    } else if (line.contains("fuse") && line.contains("rw")) {
                        // fuse and sdcardfs lines take field 1 as the mount point, under the same
                        // legacy and free-space filters as vfat.
                        String[] sp = line.split(" ");
                        if (sp != null && sp.length > 1 && isAvailableDirectory(sp[1]) && !sp[1].contains("legacy")) {
                            result += sp[1] + "&";
                        }
                    } else if (line.contains("sdcardfs") && line.contains("rw")) {
                        String[] sp = line.split(" ");
                        if (sp != null && sp.length > 1 && isAvailableDirectory(sp[1]) && !sp[1].contains("legacy")) {
                            result += sp[1] + "&";
                        }
                    }
                }
            }
            br.close();
            process.destroy();
            // The fixed path /storage/extSdCard is added only when no accepted entry already
            // contains it and it passes the same directory and free-space test.
            if (!result.contains("/storage/extSdCard")) {
                if (isAvailableDirectory("/storage/extSdCard")) {
                    result += "/storage/extSdCard&";
                }
            }
            // The array is stored in the shared static field before it is returned; when nothing
            // was accepted, the empty string splits into one empty element, not an empty array.
            mountedPaths = result.split("&");
            LogUtil.info("SDCard", "设备sd卡%s", result);
            return mountedPaths;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断可用的SD
     */
    public static boolean isAvailableDirectory(String path) {
        File file = new File(path);
        // A missing path fails the directory check, and a path where StatFs fails reports 0 MB, so
        // both return false.
        return file.isDirectory()&& getAvailableSizeMb(path)>MIN_AVAILABLE_MB;
    }

    /**
     * Returns true only for an existing directory whose free space in whole megabytes is strictly
     * above size; with size 100 and 100.9 MB free, the truncated 100 fails.
     */
    public static boolean isDirectoryLargerThan(String path, int size) {
        File file = new File(path);
        if (file.isDirectory()) {
            long available = getAvailableSizeMb(path);
            LogUtil.debug("asmith", "detectAvailableDirectory path: " + path + " size:" + available);
            if (available > size) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断sd卡是否可用
     */
    public static String getAvailableSdPath() {
        // Removable volumes are searched before non-removable ones and the first with more than 50
        // MB free wins; null comes back if storage is not writable or nothing qualifies.
        if (isExternalStorageWritable()) {
            List<String> list = getStorageVolumePaths(true);
            for (String sdPath : list) {
                if (StorageUtils.getAvailableSizeMb(sdPath) > MIN_AVAILABLE_MB) {
                    return sdPath;
                }
            }
            list = getStorageVolumePaths(false);
            for (String sdPath : list) {
                if (StorageUtils.getAvailableSizeMb(sdPath) > MIN_AVAILABLE_MB) {
                    return sdPath;
                }
            }
        }
        return null;
    }

    /**
     * 方法说明:单位MB
     */
    public static long getAvailableSizeMb(String path) {
        long availableSizeBytes = getAvailableBytes(path);
        // Integer division truncates to whole megabytes, so 52,428,799 bytes gives 49 and anything
        // under 1 MB gives 0.
        return availableSizeBytes / 1024 / 1024;
    }

    /**
     * 方法说明:字节
     */
    public static long getAvailableBytes(String path) {
        // Stays 0 for a null or empty path and when StatFs throws, so callers cannot tell an error
        // from a full volume.
        long result = 0;
        if (!TextUtils.isEmpty(path)) {
            try {
                StatFs stat = new StatFs(path);
                long blockSize = 0;
                long availableBlocks = 0;
                // The long getters exist from API 18; older releases use the int getters, and
                // because the locals are long the product is still computed in long.
                if (VersionUtil.isApi18OrAbove()) {
                    blockSize = stat.getBlockSizeLong();
                    availableBlocks = stat.getAvailableBlocksLong();
                } else {
                    blockSize = stat.getBlockSize();
                    availableBlocks = stat.getAvailableBlocks();
                }
                // Free space is block size times available blocks, for example 4096 × 25,600 =
                // 104,857,600 bytes, which is 100 MB.
                result = blockSize * availableBlocks;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debug("acmeco", "get getDirectoryByteSize error");
            }
        }
        return result;
    }

    /**
     * 总的存储空间
     */
    public static String getFormattedTotalSize(String path) {
        // A null or empty path gives an empty string rather than a formatted zero size.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Formatter.formatFileSize turns the byte count into a human-readable size for the app
        // context; a StatFs failure shows as zero bytes.
        return Formatter.formatFileSize(AppContext.getContext(), getTotalBytes(path));
    }

    /**
     * Same steps as getAvailableBytes but multiplies by the total block count, giving capacity
     * instead of free space; 0 on an empty path or error.
     */
    public static long getTotalBytes(String path) {
        long result = 0;
        if (!TextUtils.isEmpty(path)) {
            try {
                StatFs stat = new StatFs(path);
                long blockSize = 0;
                long totalBlocks = 0;
                if (VersionUtil.isApi18OrAbove()) {
                    blockSize = stat.getBlockSizeLong();
                    totalBlocks = stat.getBlockCountLong();
                } else {
                    blockSize = stat.getBlockSize();
                    totalBlocks = stat.getBlockCount();
                }
                result = blockSize * totalBlocks;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debug("acmeco", "get getDirectoryTotalByteSize error");
            }
        }
        return result;
    }

    /**
     * Formats free bytes the way getFormattedTotalSize formats capacity, with the same
     * empty-string result for an empty path.
     */
    public static String getFormattedAvailableSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return Formatter.formatFileSize(AppContext.getContext(), getAvailableBytes(path));
    }

    /**
     * Decides by name only, without touching the file system; path must be non-null because it is
     * lower-cased directly.
     */
    public static boolean isExtSdCardPath(String path) {
        boolean extSdCardPath = false;
        for (String extSdName : EXT_SD_NAMES) {
            if (path.toLowerCase().contains(extSdName)) {
                extSdCardPath = true;
                break;
            }
        }
        return extSdCardPath;
    }

    /**
     * The primary external storage must be writable before the given path is checked, even when
     * the path lies on another volume.
     */
    public static boolean isUsableDirectory(String path) {
        if (StorageUtils.isExternalStorageWritable()) {
            return isDirectoryLargerThan(path, MIN_AVAILABLE_MB);
        }
        return false;
    }

    /**
     * Ready means only that primary external storage is mounted and its root directory is
     * writable.
     */
    public static boolean isStorageReady() {
        return isExternalStorageWritable();
    }

    /**
     * Rejects a non-positive minSize or empty path first, then applies the same writable check and
     * strict megabyte comparison as isUsableDirectory.
     */
    public static boolean isSdCardLargerThan(int minSize,String path){
        if(minSize>0&&!TextUtils.isEmpty(path)){
            if (StorageUtils.isExternalStorageWritable()) {
                return isDirectoryLargerThan(path, minSize);
            }
        }
        return false;
    }

    /**
     * 检测SD卡的剩余存储空间
     */
    public static long getFreeSpaceMb(String path) {
        return StorageUtils.getAvailableSizeMb(path);
    }

    /**
     * Returns an empty string, not null, when storage is not writable.
     */
    public static String getExternalStoragePath() {
        if (StorageUtils.isExternalStorageWritable()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }

    /**
     * Checks if external storage is available for read and write
     */
    public static boolean isExternalStorageWritable() {
        // Writable requires both the MEDIA_MOUNTED state and canWrite on the root directory; a
        // read-only mount gives false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (Environment.getExternalStorageDirectory().canWrite()) {
                return true;
            }
        }
        return false;
    }

    /**
     * These three methods only delegate, so their results match isAvailableDirectory,
     * isDirectoryLargerThan and getAvailableSizeMb exactly.
     */
    public static boolean isDirectoryUsable(String path) {
        return isAvailableDirectory(path);
    }

    public static boolean isDirectoryAboveSize(String path, int size) {
        return isDirectoryLargerThan(path, size);
    }

    public static long getAvailableSpaceMb(String path) {
        return StorageUtils.getAvailableSizeMb(path);
    }

    /**
     * @param isRemovable 如果为TRUE,返回的是存放在外置SD卡的路径；否则返回内置SD卡在挂载点的路径
     */
    public static List<String> getStorageVolumePaths(boolean isRemovable) {
        List<String> list = new ArrayList<>();

        // getVolumeList, getPath and isRemovable are reached by reflection; a reflection failure
        // returns whatever was added so far, which may be empty.
        StorageManager storageManager = (StorageManager) AppContext.getContext().getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClazz = Class.forName(STORAGE_VOLUME_CLASS);
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovableVolume = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(storageManager);
            // The volume list is an array of a class loaded by name, so java.lang.reflect.Array
            // reads its length and elements.
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                Boolean removable = (Boolean) isRemovableVolume.invoke(storageVolumeElement);
                // The Boolean is unboxed for the comparison; each volume whose removability equals
                // the flag is kept, in the order the system lists them.
                if (isRemovable == removable) {
                    list.add(path);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * StorageManager 类里的一个隐藏方法，
     * 通过反射调用获得所有挂载节点的路径
     *
     * @return 所有可用内存卡路径
     */
    public static List<String> getVolumePaths() {
        StorageManager storageManager = (StorageManager) AppContext.getContext().getSystemService(Context.STORAGE_SERVICE);
        List<String> paths = new ArrayList<>();

        try {
            Method mMethodGetPaths = StorageManager.class.getMethod("getVolumePaths");
            mMethodGetPaths.setAccessible(true);
            String[] tempPaths = (String[]) mMethodGetPaths.invoke(storageManager);
            // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries; on
            // failure the empty ArrayList is returned instead.
            paths = Arrays.asList(tempPaths);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return paths;
    }

    /**
     * Being a compile-time constant, it is available to getStorageVolumePaths even though it is
     * declared last.
     */
    private static final String STORAGE_VOLUME_CLASS = "android.os.storage.StorageVolume";
}
