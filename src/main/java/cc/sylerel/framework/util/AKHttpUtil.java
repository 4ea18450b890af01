package cc.sylerel.framework.util;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.utils.StringUtil;
import cc.sylerel.openapi.AkSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class AKHttpUtil {
	/** A new request body holding key and value. */
	public static JSONObject jsonParam(String key, String value) {
		JSONObject paramObj = new JSONObject();
		try {
			paramObj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}

	/**
	 * The body of an order request: the user, the row bought (module, money and game money), the
	 * pay way and currency, signed with MD5 of gameId, "yah$", uid, "yah$", time, "@" and gameKey
	 * like the payment notice. The game reports no role yet, so none is sent.
	 */
	public static JSONObject createOrderIdParamsWithCurrency(String uid, AkRoleParam roleParam,
			AkPayParam payParam, String currency) {
		String time = System.currentTimeMillis() + "";
		String gameId = PlatformConfig.getInstance().getData("AK_GAMEID", "");
		String gameKey = PlatformConfig.getInstance().getData("AK_GAMEKEY", "");
		JSONObject paramObj = jsonParam("uid", uid);
		try {
			paramObj.put("pay_way", payParam.getPayWay());
			paramObj.put("pay_type", payParam.getPayType());
			paramObj.put("money", payParam.getMoney());
			paramObj.put("game_money", payParam.getGameMoney());
			paramObj.put("currency", currency);
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + uid + "yah$" + time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}

	public static void showTips(int code) {
		ToastUtil.showToast(AkSDK.getInstance().getActivity(), AKHttpApi.ErroCodeMsg(code));
	}
}
