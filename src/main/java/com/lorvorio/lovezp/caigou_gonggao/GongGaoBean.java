/*
 * Holds one notice. fastjson fills it by key name, and it is Serializable so it can travel in an
 * Intent. content is HTML, so it must be rendered or stripped, not set as plain text. status is
 * the text "0" for unread.
 */
package com.lorvorio.lovezp.caigou_gonggao;

import java.io.Serializable;

/**
 * 公告：fastjson 从公告接口生成，字段名与 JSON 键一致
 */
public class GongGaoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;// 标题
	private String time;// 时间
	private String status;// "0" 未读
	private String content;// 内容（HTML）

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
