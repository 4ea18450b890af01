/* Stand-in for the YunVa IM SDK (not served): an event's result body. */
package com.yunva.im.sdk.lib.model.login;

public class ImThirdLoginResp {
	private final int result;
	private final String describe;

	public ImThirdLoginResp(int result, String describe) {
		this.result = result;
		this.describe = describe;
	}

	public int getResult() {
		return result;
	}

	public String getDescribe() {
		return describe;
	}
}
