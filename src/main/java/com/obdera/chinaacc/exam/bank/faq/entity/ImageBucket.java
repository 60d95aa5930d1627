/*
 * Mutable image group; count is set by callers, not derived from imageList.
 */
package com.obdera.chinaacc.exam.bank.faq.entity;

import java.util.List;

/**
 * 相册：一组本地图片
 */
public class ImageBucket {

    public int count = 0;
    public String bucketName;
    public boolean selected = false;
    public List<ImgLocalBean> imageList;
}
