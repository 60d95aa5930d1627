/*
 * Serializable record for one local image: paths to the full file and its thumbnail, two separate
 * id fields, and a selection flag with its selection order.
 */
package com.obdera.chinaacc.exam.bank.faq.entity;

import java.io.Serializable;

public class ImgLocalBean implements Serializable {
    private String localUrl;
    private String imgID ;
    /**
     * imgID and the public image_id are independent fields; setting one never changes the other.
     */
    public String image_id;
    private String localThumbnailUrl;
    /**
     * Public, so callers may bypass setSelected; changing it does not reset position.
     */
    public boolean isSelected = false;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

	public String getImgID() {
		return imgID;
	}

	public void setImgID(String imgID) {
		this.imgID = imgID;
	}

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

	public String getLocalThumbnailUrl() {
		return localThumbnailUrl;
	}

	public void setLocalThumbnailUrl(String localThumbnailUrl) {
		this.localThumbnailUrl = localThumbnailUrl;
	}

	public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    // 选中顺序，未选中时为 -1
    public int position = -1;

    /**
     * With serialVersionUID fixed at 1L, serialized copies stay compatible only while the field
     * layout stays the same.
     */
    private static final long serialVersionUID = 1L;
}
