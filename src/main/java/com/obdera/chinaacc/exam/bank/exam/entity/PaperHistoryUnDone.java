/*
 * Records an unfinished paper attempt so it can be resumed: paper ID, exam time, remaining time,
 * last question index, and per-question answers and spent times keyed by string. It is
 * Serializable; both maps stay null until set, so readers must check for null.
 */
package com.obdera.chinaacc.exam.bank.exam.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 作答历史的，未完成列表的每条table
 */

public class PaperHistoryUnDone implements Serializable {

	private static final long serialVersionUID = -2910822411305854020L;

	private String paperId;

	private String examTime;

	/**
	 * Remaining time is an int that defaults to 0 when never set; its unit is not defined in this
	 * class.
	 */
	private int remainTime;

	private int indexLast;

	private HashMap<String, String> userAnswers;

	private HashMap<String, Integer> userSpendTime;

	public String getExamTime() {
		return examTime;
	}

	public void setExamTime(String examTime) {
		this.examTime = examTime;
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public int getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(int remainTime) {
		this.remainTime = remainTime;
	}

	public int getIndexLast() {
		return indexLast;
	}

	public void setIndexLast(int indexLast) {
		this.indexLast = indexLast;
	}

	public HashMap<String, String> getUserAnswers() {
		return userAnswers;
	}

	public void setUserAnswers(HashMap<String, String> userAnswers) {
		this.userAnswers = userAnswers;
	}

	public HashMap<String, Integer> getUserSpendTime() {
		return userSpendTime;
	}

	public void setUserSpendTime(HashMap<String, Integer> userSpendTime) {
		this.userSpendTime = userSpendTime;
	}

}
