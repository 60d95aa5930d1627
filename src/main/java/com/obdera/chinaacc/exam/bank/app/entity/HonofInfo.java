package com.obdera.chinaacc.exam.bank.app.entity;

import java.util.List;

/**
 * Response holder with a result code and message plus two separate honor lists, one for exams and
 * one for tests.
 */
public class HonofInfo {
	
    private List<HonorInfoEntity> examInfoList;
    private List<HonorInfoEntity> testInfoList;
    
    private String code;
    private String msg;
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}
	/**
	 * @param msg the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * @param examInfoList the examInfoList to set
	 */
	public void setExamofHonorList(List<HonorInfoEntity> examInfoList) {
		this.examInfoList = examInfoList;
	}
	/**
	 * @return the examInfoList
	 */
	public List<HonorInfoEntity> getExamofHonorList() {
		return examInfoList;
	}
	/**
	 * @param testInfoList the testInfoList to set
	 */
	public void setTestofHonorList(List<HonorInfoEntity> testInfoList) {
		this.testInfoList = testInfoList;
	}
	/**
	 * @return the testInfoList
	 */
	public List<HonorInfoEntity> getTestofHonorList() {
		return testInfoList;
	}
		
}
