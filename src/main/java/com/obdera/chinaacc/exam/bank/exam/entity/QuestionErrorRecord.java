/*
 * Stores one locally recorded wrong answer: a numeric id, the question ID, the user's answer and
 * the creation time. Setting the creation time also splits it into separate date and time strings.
 */
package com.obdera.chinaacc.exam.bank.exam.entity;

import com.obdera.frame.util.StringUtil;

/**
 * 本地题错误记录
 */
public class QuestionErrorRecord {

	private int id;
	private String questionId;// 记录的是 小题ＩＤ　
	private String userAnwser;
	private String createTime;// 答错题的 时间
	
	private  String dataVale;
	private  String timeVale;
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getUserAnwser() {
		return userAnwser;
	}

	public void setUserAnwser(String userAnwser) {
		this.userAnwser = userAnwser;
	}

	
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Splits only a value that passes StringUtil.isNotEmpty and breaks on spaces into exactly two
	 * parts, e.g. "d t" gives date "d" and time "t"; a value with no space or two spaces leaves
	 * the earlier date and time parts unchanged.
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
		// 按空格拆分为日期和时间两部分
		if(StringUtil.isNotEmpty(createTime)){
    		String[] time = createTime.split(" ");
    		if(time.length==2){
    			this.dataVale = time[0];
    			this.timeVale = time[1];
    		}
    	}
		
	}
    
    public String getDataVale() {
		return dataVale;
	}

	public void setDataVale(String dataVale) {
		this.dataVale = dataVale;
	}

	public String getTimeVale() {
		return timeVale;
	}

	public void setTimeVale(String timeVale) {
		this.timeVale = timeVale;
	}

	
	
}
