package com.obdera.chinaacc.exam.bank.exam.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提交答题历史的时候的，各种意图(信息)的集合
 */
public class CommitIntentInfo implements Serializable {

	private static final long serialVersionUID = 8498368331202942435L;
	private boolean isPaper;//是否试卷
	private String questionHisJson;
	/**
	 * Stored as passed in, so later changes to these lists by the caller are seen here.
	 */
	private ArrayList<AnswercardBundle> answerCardBundles;
	/**
	 * Time spent answering, held as a long.
	 */
	private long spendTime;//作答用时
	private ArrayList<QuestionInfo> allQuestions;// 所有试题
	private  String examTime;//作答时间
	private  String examType;//作答类型
	private  String paperId;//试卷ID
	private  String pointId;//知识点ID
	private  String allScore;//试卷总分值
	
	
	public boolean isPaper() {
		return isPaper;
	}

	public String getQuestionHisJson() {
		return questionHisJson;
	}

	public ArrayList<AnswercardBundle> getAnswerCardBundles() {
		return answerCardBundles;
	}

	public long getSpendTime() {
		return spendTime;
	}

	public ArrayList<QuestionInfo> getAllQuestions() {
		return allQuestions;
	}

  
	
	
	public String getExamTime() {
		return examTime;
	}

	public String getExamType() {
		return examType;
	}

	public String getPaperId() {
		return paperId;
	}

	public String getPointId() {
		return pointId;
	}

	public String getAllScore() {
		return allScore;
	}

	/**
	 * 构造函数
	 * @param isPaper 是否试卷
	 * @param questionHisJson 该次做题记录的实体序列
	 * @param answerBundles 答题卡
	 * @param spendTime 作答用时
	 * @param questions 所有试题
	 * @param examTime 此次做题记录的答卷时间
	 * @param examType 作答类型
	 * @param paperId 试卷ID 
	 * @param pointId 知识点ID
	 * @param allScore 试卷总分值
	 */
	public CommitIntentInfo(boolean isPaper, String questionHisJson,
			ArrayList<AnswercardBundle> answerBundles, long spendTime,
			ArrayList<QuestionInfo> questions,String examTime,String examType,
			String paperId,String pointId,String allScore) {
		this.isPaper = isPaper;
		this.questionHisJson = questionHisJson;
		this.answerCardBundles = answerBundles;
		this.spendTime = spendTime;
		this.allQuestions = questions;
		
		this.examTime = examTime;
		this.examType = examType;
		this.paperId = paperId;
		this.pointId = pointId;
		this.allScore = allScore;
	}

}
