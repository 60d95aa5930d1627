/*
 * Serializable question record with an id, content, answer and creation time. It is also reused to
 * carry the paging and filter conditions of a list request. The condition fields are transient, so
 * Java serialization, such as putting lists into a Bundle, keeps only the four question fields.
 * Gson also skips transient fields by default, so server replies never fill them.
 */
package com.obdera.chinaacc.exam.bank.faq.entity;

import java.io.Serializable;

/**
 * 用户的提问；beginNum、endNum、filter、lastUpdateTime 为请求列表时的条件
 */
public class QuestionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String questionId;
    private String content;
    private String answer;
    private String createTime;

    /**
     * These are set only on condition objects passed to QuestionRequest, and they are lost
     * whenever an entity is serialized.
     */
    private transient String beginNum;
    private transient String endNum;
    private transient String filter;
    private transient String lastUpdateTime;

    public QuestionEntity() {
    }

    /**
     * The no-argument constructor leaves every field null; this one fills the four question
     * fields.
     */
    public QuestionEntity(String questionId, String content, String answer, String createTime) {
        this.questionId = questionId;
        this.content = content;
        this.answer = answer;
        this.createTime = createTime;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBeginNum() {
        return beginNum;
    }

    public void setBeginNum(String beginNum) {
        this.beginNum = beginNum;
    }

    public String getEndNum() {
        return endNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
