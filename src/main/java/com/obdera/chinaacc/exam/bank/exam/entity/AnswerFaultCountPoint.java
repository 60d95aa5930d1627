/*
 * Holds answer statistics for one knowledge point: ID, name, questions done and answered
 * correctly, with both counts starting at 0. AnswerFaultCountChapter collects these per chapter,
 * and the accuracy string is derived from the counts on each read.
 */
package com.obdera.chinaacc.exam.bank.exam.entity;

/**
 * 封装的是　题库常规里答题错误统计，知识点的信息　
 */

public class AnswerFaultCountPoint {
	/*记录的　知识点的ID*/
	private String pointID;
	/*记录的　知识点的名字*/
	private String pointName;
	/*知识点的　做题量(做过几道题)*/
	private int pointQuestionCount=0;
	/*该知识点答对题数*/
	private int pointQuestionSucCount=0;
	/*该知识点正确率*/
	private String pointQuestionAccuracy;
	
	public String getPointID() {
		return pointID;
	}
	public void setPointID(String pointID) {
		this.pointID = pointID;
	}
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
 
	public int getPointQuestionCount() {
		return pointQuestionCount;
	}
	public void setPointQuestionCount(int pointQuestionCount) {
		this.pointQuestionCount = pointQuestionCount;
	}
	
	public int getPointQuestionSucCount() {
		return pointQuestionSucCount;
	}
	public void setPointQuestionSucCount(int pointQuestionSucCount) {
		this.pointQuestionSucCount = pointQuestionSucCount;
	}

	/**
	 * Recomputed on every call, e.g. 3 right of 4 gives "75.0%", and 0 questions gives "0.0%".
	 */
	public String getPointQuestionAccuracy() {
		// 动态计算正确率
		pointQuestionAccuracy = String.format("%.1f", pointQuestionCount == 0 ? 0d : ( (double)pointQuestionSucCount/(double) pointQuestionCount)*100) + "%";
		return pointQuestionAccuracy;
	}
	/**
	 * A value stored here lasts only until the next getPointQuestionAccuracy call replaces it.
	 */
	public void setPointQuestionAccuracy(String pointQuestionAccuracy) {
		this.pointQuestionAccuracy = pointQuestionAccuracy;
	}

}
