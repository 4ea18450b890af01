/* Stand-in for the YunVa IM SDK (not served): an event's result body. */
package com.yunva.im.sdk.lib.model.tool;

public class PlayPercentNotify {
	private final int percent;
	private final String ext;

	public PlayPercentNotify(int percent, String ext) {
		this.percent = percent;
		this.ext = ext;
	}

	public int getPercent() {
		return percent;
	}

	public String getExt() {
		return ext;
	}
}
