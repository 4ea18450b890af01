/* Stand-in for the YunVa IM SDK (not served): an event's result body. */
package com.yunva.im.sdk.lib.model.tool;

public class ImUploadFileResp {
	private final int result;
	private final String msg;
	private final String fileId;
	private final String fileUrl;
	private final int percent;

	public ImUploadFileResp(int result, String msg, String fileId, String fileUrl, int percent) {
		this.result = result;
		this.msg = msg;
		this.fileId = fileId;
		this.fileUrl = fileUrl;
		this.percent = percent;
	}

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public int getPercent() {
		return percent;
	}
}
