/*
 * Carries one click record (ip, pid, time, wid, uid) between the clicks table and the upload code,
 * through plain getters and setters.
 */
package com.weltavan.jdxw.bean;

/**
 * One recorded click, stored in the clicks table and uploaded as JSON by ServiceCallBack.
 */
public class CountBean {
	private String ip;
	private String pid;
	private String time;
	private String wid;
	private String uid;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		// Only wid, time and ip appear, in the form "wid=…,time=…,ip=…".
		return "wid=" + wid + ",time=" + time + ",ip=" + ip;
	}
}
