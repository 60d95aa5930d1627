/*
 * Links one question to a paper, carrying the paper and question IDs, a part ID, score, split
 * score, time limit in minutes and an order value. Every value is a String, so numeric use such as
 * summing scores needs parsing by the caller.
 */
package com.obdera.chinaacc.exam.bank.exam.entity;

/**
 * 试卷-试题 DTO model
 */
public class PaperQuestion {
	
	//试卷ID
	private  String 	paperId;
	//试题ID
	private	 String 	questionId;	
	//知识点split分
	private	 String splitScore; 	
	//小题Id
	private	 String partId;	
	//题目分数
	private	 String	score;	
	//题限时(分钟)
	private	 String	limitMinute;	
	
	/**
	 * Sequence is stored as text, so sorting it as strings puts "10" before "9" unless it is
	 * parsed first.
	 */
	private  String sequence;
	
	public String getLimitMinute() {
		return limitMinute;
	}
	public void setLimitMinute(String limitMinute) {
		this.limitMinute = limitMinute;
	}
 
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getSplitScore() {
		return splitScore;
	}
	public void setSplitScore(String splitScore) {
		this.splitScore = splitScore;
	}
	public String getPartId() {
		return partId;
	}
	public void setPartId(String partId) {
		this.partId = partId;
	}
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getPaperId() {
		return paperId;
	}
	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}
	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

}
