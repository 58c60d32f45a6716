/*
 * Five String fields with paired setters and getters. Each stays null until set, and the score is
 * text, so it must be parsed before any arithmetic.
 */
package com.lorvabex.DataManager;

/**
 * One user comment: its author, the author's grade, the rating, the text and the time.
 */
public class YGUserCommentItem {
	private String commentator;
	private String commentatorGrade;
	/**
	 * Compared as text, "10" sorts before "9", so convert before ordering by score.
	 */
	private String score;
	private String content;
	private String time;

	public void setCommentator(String commentator) {
		this.commentator = commentator;
	}
	public String getCommentator() {
		return this.commentator;
	}
	public void setCommentatorGrade(String commentatorGrade) {
		this.commentatorGrade = commentatorGrade;
	}
	public String getCommentatorGrade() {
		return this.commentatorGrade;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {
		return this.score;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return this.content;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return this.time;
	}
}
