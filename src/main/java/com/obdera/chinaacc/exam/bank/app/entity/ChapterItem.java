/*
 * Holds one chapter record as plain String fields with getters and setters: the chapter's name and
 * ID, a point count, a point ID and name, a course ID, an order value and the owning subject. It
 * is Serializable so it can be passed or stored whole, and PointInfo keeps a list of these.
 */
package com.obdera.chinaacc.exam.bank.app.entity;

import java.io.Serializable;

/**
 * 章节类的实现
 */
public class ChapterItem implements Serializable {
	/**
	 * Changing this constant breaks deserialization of instances written with the current value.
	 */
	private static final long serialVersionUID = -3731974918685671005L;
	private String chapterName;// 名字
	private String chapterId;
	/**
	 * The count is kept as text, so callers must parse it before doing arithmetic with it.
	 */
	private String pointCount; 
	
	private String  pointID;
	private String  courseID;
	private String sequence;
	
	/*每个章节下的知识点名称*/
	private String pointName;

	/** 章节所属科目 */
	private String subjectId;

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String name) {
		chapterName = name;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String id) {
		chapterId = id;
	}

	
	
	public String getPointCount() {
		return pointCount;
	}

	public void setPointCount(String pointCount) {
		this.pointCount = pointCount;
	}

	public String getPointID() {
		return pointID;
	}

	public void setPointID(String pointID) {
		this.pointID = pointID;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

}
