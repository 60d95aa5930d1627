/*
 * Carries one honor entry: a section range given both as a display string and as integer begin and
 * end bounds, plus an image URL, image text, a record ID and a type string. It has only getters
 * and setters, and HonofInfo holds lists of these for exams and tests.
 */
package com.obdera.chinaacc.exam.bank.app.entity;

/**
 * 荣誉信息 DTO model
 */
public class HonorInfoEntity {
	
	private String section;
	/**
	 * Both int bounds start at 0 when never set, so an entry without range data reads as the range
	 * 0 to 0.
	 */
	private int sectionBegin;
	private int sectionEnd;
	private String imageText;
	private String imageUrl;
	private String honorNewID;
	
	/**
	 * Type is free text, and no set of values is enforced here.
	 */
	private String  type;
	
	/**
	 * 章节区间起始段
	 * @param sectionBegin
	 */
	public void setSectionBegin(int sectionBegin) {
		this.sectionBegin = sectionBegin;
	}
	/**
	 * 章节区间起始段
	 */
	public int getSectionBegin() {
		return sectionBegin;
	}
	/**
	 * 获奖图标
	 * @param imageUrl
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	/**
	 * 获奖图标
	 */
	public String getImageUrl() {
		return imageUrl;
	}
	/**
	 * 获奖记录ID
	 * @param honorNewID
	 */
	public void setHonorNewID(String honorNewID) {
		this.honorNewID = honorNewID;
	}
	/**
	 * 获奖记录ID
	 */
	public String getHonorNewID() {
		return honorNewID;
	}
	/**
	 * 对应勋章提示
	 * @param imageText
	 */
	public void setImageText(String imageText) {
		this.imageText = imageText;
	}
	/**
	 * 对应勋章提示
	 */
	public String getImageText() {
		return imageText;
	}
	/**
	 * 章节区间结束段
	 * @param sectionEnd
	 */
	public void setSectionEnd(int sectionEnd) {
		this.sectionEnd = sectionEnd;
	}
	/**
	 * 章节区间结束段
	 */
	public int getSectionEnd() {
		return sectionEnd;
	}
	/**
	 * 区间字符串提示
	 * @param section
	 */
	public void setSection(String section) {
		this.section = section;
	}
	/**
	 * 区间字符串提示
	 */
	public String getSection() {
		return section;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	
}
