/*
 * Describes a knowledge point for display and for submitting practice records: name, accuracy,
 * mastery and level strings, plus chapter and point IDs with question and correct counts. Every
 * value, counts and rates included, is stored as a String, so any arithmetic needs parsing by the
 * caller. It is Serializable so instances can be passed between components whole.
 */
package com.obdera.chinaacc.exam.bank.app.entity;

import java.io.Serializable;

/**
 * 知识点类的定义
 */
public class PointItem implements Serializable {
	/**
	 * Changing this constant breaks deserialization of instances written with the current value.
	 */
	private static final long serialVersionUID = -3731974918685671005L;
	private String pointName;// 知识点名字
	private	 String degree; //知识点正确率
	private  String master;//掌握度
	private  String pointLevel;//掌握程度
	 
	
	/* 以下是 做题记录提交需要的字段*/
	/**
	 * 章节ID
	 */
	private String	chapteID;
	/**
	 * 知识点ID
	 */
	private String	pointID;
	/**
	 * Together with pointRightcount this gives the point's accuracy, e.g. "8" right of "10" is
	 * 80%, but nothing in this class computes it.
	 */
	private String  pointQuesCount; //该知识点总题数
	private String	pointRightcount;//该知识点答对的个数
	
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String name) {
		pointName = name;
	}
 
	
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String getPointQuesCount() {
		return pointQuesCount;
	}
	public void setPointQuesCount(String pointQuesCount) {
		this.pointQuesCount = pointQuesCount;
	}
	public String getPointRightcount() {
		return pointRightcount;
	}
	public void setPointRightcount(String pointRightcount) {
		this.pointRightcount = pointRightcount;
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
	public String getChapteID() {
		return chapteID;
	}
	public void setChapteID(String chapteID) {
		this.chapteID = chapteID;
	}
	public String getPointID() {
		return pointID;
	}
	public void setPointID(String pointID) {
		this.pointID = pointID;
	}
	
	
	
	
}
