/* Stand-in for the YunVa IM SDK (not served): an event's result body. */
package com.yunva.im.sdk.lib.model.tool;

public class ImAudioRecordResp {
	private final int time;
	private final String strfilepath;
	private final String ext;

	public ImAudioRecordResp(int time, String strfilepath, String ext) {
		this.time = time;
		this.strfilepath = strfilepath;
		this.ext = ext;
	}

	public int getTime() {
		return time;
	}

	public String getStrfilepath() {
		return strfilepath;
	}

	public String getExt() {
		return ext;
	}
}
