/*
 * Aggregates one chapter's answer statistics: ID, name, questions done and answered correctly, and
 * a list of per-point AnswerFaultCountPoint entries. The accuracy string is rebuilt from the two
 * counts on every read, so the counts are the source of truth.
 */
package com.obdera.chinaacc.exam.bank.exam.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装的是　题库常规里答题错误统计，章的信息　
 */

public class AnswerFaultCountChapter {
	/*章ID*/
	private String chapterID;
	/*章名字*/
	private String chapterName;
	/*做题量*/
	private int questionCount;
     /*本章答对的题数*/
	private int questionSucCount;
	/*本章正确率*/
	private String questionAccuracy;
   
	/*章是有多个知识点构成的*/
	private List<AnswerFaultCountPoint> pointList;

    
    /**
     * The list is created on the first add, so getPointList returns null until a point has been
     * added.
     */
    public void addAnswerFaultPoint(AnswerFaultCountPoint point)
    {
    	if (pointList==null) {
			pointList = new ArrayList<AnswerFaultCountPoint>();
		}
    	pointList.add(point);
    }
	public String getChapterID() {
		return chapterID;
	}
	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
 
	public int getQuestionCount() {
		return questionCount;
	}
	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}
	public int getQuestionSucCount() {
		return questionSucCount;
	}
	public void setQuestionSucCount(int questionSucCount) {
		this.questionSucCount = questionSucCount;
	}
	/**
	 * Overwrites any value given to setQuestionAccuracy and formats to one decimal: 7 correct of 9
	 * gives "77.8%", and a count of 0 gives "0.0%" instead of dividing by zero.
	 */
	public String getQuestionAccuracy() {
		
		// 动态计算正确率
		questionAccuracy = String.format("%.1f", questionCount == 0 ? 0d : ((double)questionSucCount/(double)questionCount)*100) + "%";
		return questionAccuracy;
	}
	public void setQuestionAccuracy(String questionAccuracy) {
		
		this.questionAccuracy = questionAccuracy;
	}
	public List<AnswerFaultCountPoint> getPointList() {
		return pointList;
	}

}
