/*
 * Groups answer-card entries under one question type, given by type ID and name; it is
 * Serializable.
 */
package com.obdera.chinaacc.exam.bank.exam.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 答题卡用到的分组信息
 */
public class AnswercardBundle implements Serializable {

	private static final long serialVersionUID = 2947751880432671671L;

	/** 试题类型ID */
	private String quesTypeId;

	/** 试题类型名称 */
	private String quesTypeName;

	/** 各试题类型的答题卡信息 */
	private ArrayList<AnswerCardInfo> questions;

	/**
	 * The field is still null here, so every new bundle starts with an empty list.
	 */
	public AnswercardBundle() {
		if (questions == null)
			questions = new ArrayList<AnswerCardInfo>();
	}

	/**
	 * Entries already present by equals are skipped, so duplicates are ignored; after
	 * setQuestions(null) this call throws NullPointerException.
	 */
	public void addAnswerCardInfo(AnswerCardInfo questionID) {

		if (questions.contains(questionID))
			return;

		questions.add(questionID);
	}

	public String getQuesTypeId() {
		return quesTypeId;
	}

	public void setQuesTypeId(String quesTypeId) {
		this.quesTypeId = quesTypeId;
	}

	public String getQuesTypeName() {
		return quesTypeName;
	}

	public void setQuesTypeName(String quesTypeName) {
		this.quesTypeName = quesTypeName;
	}

	public ArrayList<AnswerCardInfo> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<AnswerCardInfo> questions) {
		this.questions = questions;
	}

}
