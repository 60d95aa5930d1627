/*
 * Serializable bean of seven String fields with a getter and setter for each; nothing is parsed or
 * checked, so any field stays null until set.
 */
package com.obdera.chinaacc.exam.bank.faq.entity;

import java.io.Serializable;

public class AskOrAgainAskReturnBean implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling; changing it
	 * makes earlier serialized copies fail to load.
	 */
	private static final long serialVersionUID = 533043475115883528L;

	private String topicID;
	private String faqID;
	/**
	 * Time and hours are kept as raw strings, so no date or number format is enforced here.
	 */
	private String createTime;
	private String answerHours;
	private String boardID;
	private String msg;
	private String imsg;

	public String getTopicID() {
		return topicID;
	}
	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}
	public String getFaqID() {
		return faqID;
	}
	public void setFaqID(String faqID) {
		this.faqID = faqID;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getAnswerHours() {
		return answerHours;
	}
	public void setAnswerHours(String answerHours) {
		this.answerHours = answerHours;
	}
	public String getBoardID() {
		return boardID;
	}
	public void setBoardID(String boardID) {
		this.boardID = boardID;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getImsg() {
		return imsg;
	}
	public void setImsg(String imsg) {
		this.imsg = imsg;
	}
	
}
