/*
 * Holds a knowledge point's ID, name, mastery level and star level, with further fields for a
 * sequence, degree, creation time and a list of ChapterItem chapters. The empty constructor suits
 * setter-based filling; the other sets the four core fields. Being Serializable, it carries the
 * chapters list and its ChapterItem elements along when serialized.
 */
package com.obdera.chinaacc.exam.bank.exam.entity;

import com.obdera.chinaacc.exam.bank.app.entity.ChapterItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知识点(pointId,pointName,masterLevel,starLevel)
 */
public class PointInfo implements Serializable {

	private static final long serialVersionUID = -3824852100230266352L;
	
	/**
	 * 知识点ID
	 */
	private String pointId;
	/**
	 * 知识点名称
	 */
	private String pointName;
	/**
	 * 掌握程度
	 */
	private String masterLevel;
	/**
	 * 星级程度
	 */
	private String starLevel;
	
	/**
	 * 试题号
	 */
	private String sequence;
	
	/**
	 * 难易程度
	 */
	private String  degree;
	/**
	 * Null until setChapters is called; there is no add method.
	 */
	private  ArrayList<ChapterItem> chapters; 
	
	
	/**
	 * 时间字符串
	 */
	private String  createTime;
	
	 
	public ArrayList<ChapterItem> getChapters() {
		return chapters;
	}

	public void setChapters(ArrayList<ChapterItem> chapters) {
		this.chapters = chapters;
	}

	public PointInfo() {
	}

	@Override
	public String toString() {
		// Prints only the four core fields; sequence, degree, createTime and chapters never
		// appear, and those first three have no accessors in this class.
		return "PointInfo [pointId=" + pointId + ", pointName=" + pointName +", masterLevel=" + masterLevel + ", starLevel=" + starLevel
				+ "]";
	}

	/**
	 * Leaves sequence, degree, createTime and chapters null.
	 */
	public PointInfo(String pointId, String pointName, String masterLevel,
			String starLevel) {

		this.pointId = pointId;
		this.pointName = pointName;
		this.masterLevel = masterLevel;
		this.starLevel = starLevel;

	}
	
	

	public String getPointId() {
		return pointId;
	}
	
	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
	
	public String getPointName() {
		return pointName;
	}
	
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	
	public String getMasterLevel() {
		return masterLevel;
	}

	public void setMasterLevel(String masterLevel) {
		this.masterLevel = masterLevel;
	}

	public String getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}

}
