/*
 * Describes a course video linked to a knowledge point, used when reinforcing that point:
 * courseware and video IDs, names, image, teacher list, year name, length, URL, and a start time
 * within the video for the point. All fields are Strings with plain getters and setters and no
 * checks.
 */
package com.obdera.chinaacc.exam.bank.exam.entity;

import java.io.Serializable;

/**
 * 巩固知识点接口DTO
 */
public class ExamPointCware implements Serializable {
	/**
	 * Changing this version makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String  cwareHomeName;
	private String videoID; 
	private  String cwareID;
	
	/*知识点ID*/
	private   String pointID;
	private  String cwareImg;
	private  String teacherList; 
	private  String videoName; 
	private  String cYearName; 
	
	/**
	 * Length is stored as text; its unit and format are not fixed here, so callers must agree on
	 * them with the data source.
	 */
	private  String videoLen; 
	/*章节视频地址*/
	private  String videoUrl; 
	
	
	/* 记录考点知识点对应的　开始时间*/
	private  String  timeStart;
	
	public String getVideoID() {
		return videoID;
	}
	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}
	public String getCwareID() {
		return cwareID;
	}
	public void setCwareID(String cwareID) {
		this.cwareID = cwareID;
	}
	public String getPointID() {
		return pointID;
	}
	public void setPointID(String pointID) {
		this.pointID = pointID;
	}
	public String getCwareImg() {
		return cwareImg;
	}
	public void setCwareImg(String cwareImg) {
		this.cwareImg = cwareImg;
	}
	public String getTeacherList() {
		return teacherList;
	}
	public void setTeacherList(String teacherList) {
		this.teacherList = teacherList;
	}
	public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public String getcYearName() {
		return cYearName;
	}
	public void setcYearName(String cYearName) {
		this.cYearName = cYearName;
	}
	public String getVideoLen() {
		return videoLen;
	}
	public void setVideoLen(String videoLen) {
		this.videoLen = videoLen;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	/**
	 * Start of this point's segment within the video, kept as the raw string received.
	 */
	public String getTimeStart() {
		return timeStart;
	}
	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}
	public String getCwareHomeName() {
		return cwareHomeName;
	}
	public void setCwareHomeName(String cwareHomeName) {
		this.cwareHomeName = cwareHomeName;
	}

}
