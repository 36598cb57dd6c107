/*
 * Stand-in for Umeng's UpdateResponse: the newer version found by an update check and its log.
 */
package com.umeng.update;

public class UpdateResponse {

	String version;
	String updateLog;

	UpdateResponse(String version, String updateLog) {
		this.version = version;
		this.updateLog = updateLog;
	}
}
