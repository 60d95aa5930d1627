/*
 * Carries the fields sent when a paper's answers update a knowledge point: point ID, paper score
 * ID, name, degree, level, current mastery and the mastery recorded on the previous visit. Only
 * getters and setters exist; no comparison of old and new mastery happens here.
 */
package com.obdera.chinaacc.exam.bank.exam.entity;

/**
 * 试卷答案，更新提交到　知识点的对应用到的字段。
 */

public class PointQtCommit {
	/* 以下是做题记录提交需要的字段 */
	/**
	 * 知识点ID
	 */
 	private String pointID;
	private String paperScoreID;
	/**
	 * 知识点名称
	 */
	private String pointName;
	private String degree;
	private String  pointLevel;
	/**
	 *  当前掌握度
	 */
	private String master;
	/**
	 *考点掌握度，上次进入本页面后的掌握度
	 *如果还未进入过，值为""
	 */
	private String masterOld="";

	/**
	 * Starts as an empty string rather than null, so callers test emptiness for a never-visited
	 * point; setMasterOld(null) would still store null.
	 */
	public String getMasterOld() {
		return masterOld;
	}

	public void setMasterOld(String masterOld) {
		this.masterOld = masterOld;
	}

	public String getPointID() {
		return pointID;
	}

	public void setPointID(String pointID) {
		this.pointID = pointID;
	}

	public String getPaperScoreID() {
		return paperScoreID;
	}

	public void setPaperScoreID(String paperScoreID) {
		this.paperScoreID = paperScoreID;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	
	
	public String getPointLevel() {
		return pointLevel;
	}

	public void setPointLevel(String pointLevel) {
		this.pointLevel = pointLevel;
	}

	public String getMaster() {
		return master;
	}

	public void setMaster(String master) {
		this.master = master;
	}
	

}
