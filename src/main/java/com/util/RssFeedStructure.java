/*
 * Mutable holder filled through setters; each field is null until set, and
 * RssReaderListAdapter_Status shows all three in a status row.
 */
package com.util;

/**
 * One line of the service status feed.
 */
public class RssFeedStructure {

	private String name;
	private String status;
	private String text;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
