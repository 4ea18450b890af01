/*
 * Shows a three-tab purchase screen and runs a MyCard payment from loading the catalogue to
 * confirming it with the server. On creation it inflates a layout chosen by orientation and builds
 * a ViewPager of three fragments. It then posts a signed request whose reply fills the tab titles
 * and refreshes the fragments. A purchase goes through pay, which registers an order listener and
 * calls getOrder; the order reply stores mOrderId and mAuthCode, and the listener then launches
 * the MyCard SDK with that auth code. The SDK result comes back in onActivityResult, which posts
 * it with mOrderId to the payment endpoint through activityResultForPay.
 */
package cc.sylerel.framework.mycard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.listener.AkListener;
import cc.sylerel.framework.mycard.MyCardContent;
import cc.sylerel.framework.mycard.adapter.MFragmentPagerAdapter;
import cc.sylerel.framework.mycard.common.CanClickListener;
import cc.sylerel.framework.mycard.config.AkMyCardConfig;
import cc.sylerel.framework.mycard.dialog.TipsDialog;
import cc.sylerel.framework.mycard.model.MyCardBean;
import cc.sylerel.framework.mycard.ui.fragment.GameCurrencyItemFragment;
import cc.sylerel.framework.mycard.ui.fragment.TabLifelongCardPayItemFragment;
import cc.sylerel.framework.mycard.ui.fragment.TabMonthCardPayItemFragment;
import cc.sylerel.framework.util.AKHttpApi;
import cc.sylerel.framework.util.AKHttpUtil;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.DeviceUtil;
import cc.sylerel.framework.util.LanguageUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.framework.utils.StringUtil;
import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;
import cc.sylerel.openapi.AkSDK;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.mycard.paymentsdk.MyCardSDK;
import tw.com.mycard.paymentsdk.baseLib.Config;

public class MyCardActivity extends FragmentActivity implements View.OnClickListener {

	private LinearLayout gameCurrencylayout, lifelongCardlayout,monthCardlayout;
	private TextView gameCurrencyTv,lifelongCardTv,monthCardTv;
	private View close;
	private LinearLayout contextLayout;

	private ProgressDialog mProgressDialog;
	/**
	 * Host activity from AkSDK; every resource id lookup here resolves names against it rather
	 * than against this activity.
	 */
	private Activity mAct = null;

	private ViewPager mViewPager;
	private GameCurrencyItemFragment mTabGameCurrencyItemFragment;
	private TabLifelongCardPayItemFragment mTabLifelongCardPayItemFragment;
	private TabMonthCardPayItemFragment mTabMonthCardPayItemFragment;
	
	
	private ArrayList<Fragment> fragmentArrayList;

	private FragmentManager fragmentManager;
	private Gson gson = new Gson();
	/**
	 * Index of the page last selected; onPageSelected compares it with the new position before
	 * moving the tab highlight.
	 */
	private int currIndex = 0;
	/**
	 * Replaced wholesale by onPayTypeChange with the server's data list, and handed to callers
	 * through getInfoBeanList.
	 */
	private List<MyCardBean.DataBean> mMYCardInfoBeanList = new ArrayList<MyCardBean.DataBean>();// 初始化为空，防止空指针错误
	/**
	 * Set true by toRefresh and cleared in the reply callbacks; finishRefresh dismisses
	 * mProgressDialog only while it is false.
	 */
	private boolean isPayTypeListRefreshing = false;
	
	/**
	 * Loading dialog shown while an order is requested; pay and the order listener both cancel it
	 * and set it to null, so a later call never reuses an old one.
	 */
	private ProgressDialog mLoaddingDialog;
	private AkPayParam mParam;  
	/**
	 * Written by the getOrder callback before the order listener runs, so the listener launches
	 * the SDK with the auth code of the order just created; mOrderId is later sent to the server
	 * from onActivityResult.
	 */
	private String mAuthCode="";
	private String mOrderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Blocking spinner: the user cannot dismiss it, and it stays up until finishRefresh runs
		// after the catalogue request answers.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);

		mAct = AkSDK.getInstance().getActivity();
		// An orientation value of "0", which is also the default when unset, selects the landscape
		// layout; any other value selects the portrait one.
		if(PlatformConfig.getInstance().getData("orientation","0").equals("0")){
			setContentView(ResourcesUtil.getLayoutId(mAct, "dkmglobal_activity_mycard_landscape"));
		}else {
			setContentView(ResourcesUtil.getLayoutId(mAct, "dkmglobal_activity_mycard"));
		}

		// findViews must run before toRefresh, because the reply handler writes into the tab
		// TextViews and fragments that findViews creates.
		findViews();
		toRefresh();
	}
	
	/**
	 * 列表刷新
	 */
	private void toRefresh() {
		
		// The flag is raised before the request so that the reply's onFinish can clear it and let
		// finishRefresh dismiss the spinner.
		isPayTypeListRefreshing = true;
		mProgressDialog.show();

		getPayTypeList();
	}
	private void getPayTypeList() {
		AKHttpApi akparamApi = new AKHttpApi();
		akparamApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, MyCardContent.MYCARD_INDEX_HOST, createIndexParams(),
				new IHttpRequestJsonCallBack() {

					@Override
					public void callBack(JSONObject jsObj) {

						// The spinner is dismissed first, whatever the reply holds, including a
						// null reply, which is otherwise ignored.
						onFinish();

						AKLogUtil.d("mycard jsObj = " + jsObj);
						if (jsObj != null) {
							// Code 1 parses the whole reply into MyCardBean; -1002 shows a dialog
							// whose confirm button closes this screen; any other code shows the
							// message that AKHttpApi maps it to.
							int code = jsObj.optInt("code");
							if (code == 1) {
								// 成功 ,设置商品列表
								MyCardBean myCardBean = gson.fromJson(jsObj.toString(),MyCardBean.class);
								onPayTypeChange(myCardBean);
							} else if (code == AKHttpApi.CODE_NETWORK_ERROR) {

								TipsDialog tipsDialog = new TipsDialog(MyCardActivity.this, "",
										ResourcesUtil.getStringFormResouse(MyCardActivity.this, "dkmglobal_mycard_public_network_error"),
										ResourcesUtil.getStringFormResouse(MyCardActivity.this, "dkmglobal_mycard_dialog_confirm"), null,
										new TipsDialog.OnDialogOperateListener() {
											
											@Override
											public void onPositiveButtonClick(Dialog dialog) {
												if (dialog != null && dialog.isShowing()) {
													dialog.dismiss();
													finish();// 退出界面
												}
											}
											
											@Override
											public void onNegativeButtonClick(Dialog dialog) {
											}
										});

								tipsDialog.show();
							} else {
								ToastUtil.showToast(AkSDK.getInstance().getActivity(), AKHttpApi.ErroCodeMsg(code));
							}
						}
					}

					private void onFinish() {
						isPayTypeListRefreshing = false;
						finishRefresh();
					}
				});
	}

	/**
	 * Builds the signed body for the catalogue request. The sign is the MD5 of gameId, the literal
	 * "yah$", the millisecond time, "@" and gameKey; with gameId "12", time "T" and gameKey "k" it
	 * hashes "12yah$T@k". If a put throws, the object is returned with only the fields set so far.
	 */
	private JSONObject createIndexParams() {
		// 时间戳
		String time = System.currentTimeMillis() + "";
		String gameId = PlatformConfig.getInstance().getData("AK_GAMEID", "");
		String gameKey = PlatformConfig.getInstance().getData("AK_GAMEKEY", "");
		JSONObject paramObj = AKHttpUtil.jsonParam("", "0");
		try {
			// The IMEI is used as the device id; when it comes back empty the MAC address replaces
			// it, and the same value goes into both "device" and "mac".
			String mac = DeviceUtil.getImei(AkSDK.getInstance().getActivity());
			// 取不到IMEI时改用MAC地址
			if (mac.equals("")) {
				mac = DeviceUtil.getMac();
			}
			
			// 设置请求参数
			paramObj.put("device", mac);
			paramObj.put("time", time);
			paramObj.put("mac", mac);
			// The catalogue request always sends "cn", unlike the payment notice, which sends the
			// SDK's current language.
			paramObj.put("language", "cn");
			paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}

	/**
	 * 生成支付SDK支付后通知后台的请求参数
	 * @param orderid	订单id
	 * @param json_data 支付SDK返回的参数
	 */
	private JSONObject createActivityResultForPayParams(String orderid, JSONObject json_data) {
		// 时间戳
		String time = System.currentTimeMillis() + "";
		String gameId = PlatformConfig.getInstance().getData("AK_GAMEID", "");
		String gameKey = PlatformConfig.getInstance().getData("AK_GAMEKEY", "");
		String uId  = AkSDK.getInstance().getUserData().getUid();
		
		JSONObject paramObj = AKHttpUtil.jsonParam("", "0");
		try {
			String mac = DeviceUtil.getImei(AkSDK.getInstance().getActivity());
			// 取不到IMEI时改用MAC地址
			if (mac.equals("")) {
				mac = DeviceUtil.getMac();
			}
			
			// 设置请求参数
			paramObj.put("device", mac);
			paramObj.put("time", time);
			paramObj.put("mac", mac);
			paramObj.put("orderId", orderid);
			paramObj.put("uid", uId);
			// The SDK's result object is embedded whole under "json_data".
			paramObj.put("json_data", json_data);
			paramObj.put("language",LanguageUtil.getSdkLanguage());
			// Unlike the catalogue sign, this one also includes the user: MD5 of gameId, "yah$",
			// uid, "yah$", time, "@" and gameKey. With uid "7" and the values above it hashes
			// "12yah$7yah$T@k".
			paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + uId + "yah$" + time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}

	/**
	 * Takes the server's data list as the new model, names each tab after the entry whose id
	 * matches its module constant, and refreshes all three fragments. Entries matching no constant
	 * are ignored, a null or empty list leaves the tab titles unchanged, and a null bean changes
	 * nothing at all.
	 */
	private void onPayTypeChange(MyCardBean myCardBean) {
		if (myCardBean != null) {

			mMYCardInfoBeanList = myCardBean.getData();

			if(mMYCardInfoBeanList!=null &&mMYCardInfoBeanList.size() > 0){
				for(int i= 0 ;i < mMYCardInfoBeanList.size();i++){
					if(mMYCardInfoBeanList.get(i).getId() == AkMyCardConfig.MODULE_TYPE_GAME_CURRENCY){
						// 游戏货币列表
						gameCurrencyTv.setText(mMYCardInfoBeanList.get(i).getName());
					}
					
					if(mMYCardInfoBeanList.get(i).getId() == AkMyCardConfig.MODULE_TYPE_LIFELONG_CARD){
						// 永久卡列表
						lifelongCardTv.setText(mMYCardInfoBeanList.get(i).getName());

					}
					
					if(mMYCardInfoBeanList.get(i).getId() == AkMyCardConfig.MODULE_TYPE_MONTH_CARD){
						// 月卡列表
						monthCardTv.setText(mMYCardInfoBeanList.get(i).getName());
					}
				}
			}


			// Runs even when the list is empty, so each fragment's setRefresh runs after every
			// successful reply, whatever the list holds.
			setRefresh();// 设置更新
		}
	}

	/**
	 * Dismisses the spinner only once the refresh flag has been cleared, so a call made while a
	 * request is marked in progress leaves it showing.
	 */
	private void finishRefresh() {
		if (!isPayTypeListRefreshing) {
			mProgressDialog.dismiss();
		}
	}

	private void findViews() {
		//按钮id
		gameCurrencylayout = findViewById(ResourcesUtil.getViewID(mAct, "game_currency_layout"));
		lifelongCardlayout = findViewById(ResourcesUtil.getViewID(mAct, "lifelong_card_layout"));
		monthCardlayout = findViewById(ResourcesUtil.getViewID(mAct, "month_card_layout"));
		
		//内容
		contextLayout = findViewById(ResourcesUtil.getViewID(mAct, "context_layout"));
	
		//title
		gameCurrencyTv = findViewById(ResourcesUtil.getViewID(mAct, "item_game_currency"));
		lifelongCardTv = findViewById(ResourcesUtil.getViewID(mAct, "item_lifelong_card"));
		monthCardTv = findViewById(ResourcesUtil.getViewID(mAct, "month_card_card"));

		// 关闭按钮
		close = findViewById(ResourcesUtil.getViewID(mAct, "ic_close"));

		// Fragment
		mTabGameCurrencyItemFragment = new GameCurrencyItemFragment();
		mTabLifelongCardPayItemFragment = new TabLifelongCardPayItemFragment();
		mTabMonthCardPayItemFragment = new TabMonthCardPayItemFragment();

		// 实例化ViewPager
		mViewPager = new ViewPager(this);
		mViewPager.setId(View.generateViewId());
		mViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewPager.setBackgroundResource(ResourcesUtil.getDrawableId(mAct, "dkmglobal_mycard_bg_viewpage_yellow"));

		contextLayout.addView(mViewPager);

		// Page order here fixes the tab indices: 0 game currency, 1 lifelong card, 2 month card,
		// matching the TabOnClickListener indices and the cases in onPageSelected.
		fragmentArrayList = new ArrayList<Fragment>();
		fragmentArrayList.add(mTabGameCurrencyItemFragment);
		fragmentArrayList.add(mTabLifelongCardPayItemFragment);
		fragmentArrayList.add(mTabMonthCardPayItemFragment);

		fragmentManager = getSupportFragmentManager();
		mViewPager.setAdapter(new MFragmentPagerAdapter(fragmentManager, fragmentArrayList));

		// A limit of 3 covers all three pages, so no fragment page is torn down when the user
		// swipes away from it.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setCurrentItem(0);

		// The page-change listener is attached only at the end, so the first tab's highlight is
		// set by hand here to match currIndex 0.
		resetImageView();
		gameCurrencylayout.setBackgroundResource(ResourcesUtil.getDrawableId(mAct, "dkmglobal_mycard_ic_title_p"));

		// 点击事件监听
		close.setOnClickListener(this);
		gameCurrencylayout.setOnClickListener(new TabOnClickListener(0));
		lifelongCardlayout.setOnClickListener(new TabOnClickListener(1));
		monthCardlayout.setOnClickListener(new TabOnClickListener(2));

		mViewPager.setOnPageChangeListener(new TabOnPageChangeListener());

	}

	/**
	 * Forwards a refresh to all three fragments; called after each successful catalogue reply.
	 */
	public void setRefresh() {
		mTabGameCurrencyItemFragment.setRefresh();
		mTabLifelongCardPayItemFragment.setRefresh();
		mTabMonthCardPayItemFragment.setRefresh();
	}

	/**
	 * Selects the page at its fixed index; the page change then reaches TabOnPageChangeListener,
	 * which moves the highlight.
	 */
	public class TabOnClickListener implements View.OnClickListener {
		private int index = 0;

		public TabOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}

	}

	public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The highlight moves only when the position differs from currIndex: all tabs are
			// reset to the normal background and the selected one gets the pressed background. For
			// example, with currIndex 0, selecting 2 resets all three and highlights
			// monthCardlayout, then currIndex becomes 2; selecting the current page again changes
			// nothing.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					resetImageView();
					gameCurrencylayout.setBackgroundResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_mycard_ic_title_p"));
				} else if (currIndex == 2) {
					resetImageView();
					gameCurrencylayout.setBackgroundResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_mycard_ic_title_p"));
				}
				break;
			case 1:
				if (currIndex == 0) {
					resetImageView();
					lifelongCardlayout.setBackgroundResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_mycard_ic_title_p"));
				} else if (currIndex == 2) {
					resetImageView();
					lifelongCardlayout.setBackgroundResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_mycard_ic_title_p"));
				}
				break;
			case 2:
				if (currIndex == 0) {
					resetImageView();
					monthCardlayout.setBackgroundResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_mycard_ic_title_p"));
				} else if (currIndex == 1) {
					resetImageView();
					monthCardlayout.setBackgroundResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_mycard_ic_title_p"));
				}
				break;
			}
			currIndex = position;
		}

	}

	/**
	 * Gives all three tab layouts the normal background; callers then set the selected one.
	 */
	private void resetImageView() {
		gameCurrencylayout.setBackgroundResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_mycard_ic_title_n"));
		lifelongCardlayout.setBackgroundResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_mycard_ic_title_n"));
		monthCardlayout.setBackgroundResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_mycard_ic_title_n"));
	}

	/**
	 * Starts a purchase and does nothing unless user data exists. It registers an order listener,
	 * fills pay way "1" and the uid into param, requests the order and shows a non-cancelable
	 * loading dialog. When the order reply arrives, the listener launches the MyCard SDK with
	 * mAuthCode on code 1 and closes that dialog in every case.
	 */
	public void pay(Activity act,AkPayParam param, int payType, int position, String currency) {
		
		// 检测用户是否登录
		if (AkSDK.getInstance().getUserData() != null) {
			
			
			// 提交订单参数
			mParam = param;
			// The listener is registered globally before getOrder runs, because the getOrder
			// callback fetches it from AkSDKConfig when the reply comes in.
			AkSDKConfig
					.setOrderListener(new AkListener.onOrderListener() {

						@Override
						public void onFinished(int code, JSONObject jsobj) {

							if (code == 1) {

								AKLogUtil.d("StartPayActivityForResult mAuthCode =  " + mAuthCode);
								MyCardSDK mycardsdk = new MyCardSDK(MyCardActivity.this);
									// The activity result from this SDK screen comes back through
									// onActivityResult below.
									mycardsdk.StartPayActivityForResult(false,  mAuthCode);

							}else {
								AKLogUtil.d("StartPayActivityForResult code =  " + code);
							}
							// 隐藏进度条
							if (mLoaddingDialog != null
									&& mLoaddingDialog.isShowing()) {
								mLoaddingDialog.cancel();
								mLoaddingDialog = null;
							}
						}

					});

			mParam.setPayWay("1");
			if (AkSDK.getInstance().getUserData() != null) {
				mParam.setUid(AkSDK.getInstance().getUserData().getUid());
				
				getOrder(this, mParam.getUid(),
						AkSDKConfig.onEnterRoleInfo, mParam);

				// 隐藏进度条
				if (mLoaddingDialog != null) {
					mLoaddingDialog.cancel();
					mLoaddingDialog = null;
				}

				// 显示进度条
				mLoaddingDialog = ProgressDialog.show(this, null,
						ResourcesUtil.getStringFormResouse(this,
								"dkmglobal_mycard_public_loading_tips"), false,
						false);
			}

		}
	}
	

	/**
	 * 获取服务器端订单号
	 * 
	 * @param context
	 *            上下文
	 * @param uid
	 *            用户中心获取的用户id
	 * @param roleParam
	 *            角色参数对象
	 * @param payParam
	 *            支付参数对象
	 */
	public void getOrder(Activity context, String uid, AkRoleParam roleParam,AkPayParam payParam) {
		// Requests an order priced in TWD for the given user, role and pay parameters. A missing
		// reply, or one without "code", is treated as -1002, and a JSONException is reported to the
		// listener as -1003 with a tip shown.
		AKHttpApi akparamApi = new AKHttpApi();
		akparamApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, AkSDKConfig.ORDER_HOST,
				AKHttpUtil.createOrderIdParamsWithCurrency(uid,
						roleParam, payParam,"TWD"), new IHttpRequestJsonCallBack() {

					@Override
					public void callBack(JSONObject jsObj) {
						AkListener.onOrderListener orderListener = AkSDKConfig.getOrderListener();
						if (jsObj == null)
							jsObj = new JSONObject();
						int code;
						try {
							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = AKHttpApi.CODE_NETWORK_ERROR;
							}
							AKLogUtil.d("getOrder jsObj = "+ jsObj.toString());
							JSONObject data = jsObj.optJSONObject("data");
							// On code 1 the order id and auth code are copied into fields, each
							// falling back to an empty string if absent, before the listener gets
							// the data object; on any other code a tip is shown and the listener
							// gets null.
							if (code == 1) {
								String orderid = "";
								if (data.has("orderid"))
									orderid = data.getString("orderid");
								mOrderId = orderid;
								
								String auth_code = "";
								if (data.has("auth_code"))
									auth_code = data.getString("auth_code");
								mAuthCode =auth_code;
								if (orderListener != null) {
									orderListener.onFinished(code, data);
								}
							} else {
								AKHttpUtil.showTips(code);
								if (orderListener != null) {
									orderListener.onFinished(code, null);
								}
							}
						} catch (JSONException e) {
							if (orderListener != null) {
								orderListener.onFinished(-1003, null);
								AKHttpUtil.showTips(-1003);
							}
							e.printStackTrace();
							AKLogUtil.d("e = " + e.toString());
						}
					}

				});

	}
	
	/**
	 * 用支付SDK支付后通知后台
	 * @param orderid	订单id
	 * @param js 支付SDK返回的参数
	 */
	public void activityResultForPay(Activity context, String orderid, final JSONObject js) {
		// Reports the SDK's result for mOrderId to the payment endpoint. The reply is handled like
		// the catalogue reply: code 1 toasts success, -1002 opens a dialog that closes the screen,
		// other codes toast the mapped message, and a null reply is ignored.
		AKLogUtil.d("activityResultForPay");
		AKHttpApi akparamApi = new AKHttpApi();
		akparamApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, MyCardContent.MYCARD_PAY, 
				createActivityResultForPayParams(orderid,js), new IHttpRequestJsonCallBack() {

					@Override
					public void callBack(JSONObject jsObj) {

						onFinish();

						AKLogUtil.d("activityResultForPay jsObj = " + jsObj);
						AKLogUtil.d("activityResultForPay js = " + js);
						if (jsObj != null) {
							int code = jsObj.optInt("code");
							if (code == 1) {
								ToastUtil.showToast(AkSDK.getInstance().getActivity(),ResourcesUtil.getStringFormResouse(MyCardActivity.this,"dkmglobal_mycard_pay_success"));
								
							} else if (code == AKHttpApi.CODE_NETWORK_ERROR) {

								TipsDialog tipsDialog = new TipsDialog(MyCardActivity.this, "",
										ResourcesUtil.getStringFormResouse(MyCardActivity.this, "dkmglobal_mycard_public_network_error"),
										ResourcesUtil.getStringFormResouse(MyCardActivity.this, "dkmglobal_mycard_dialog_confirm"), null,
										new TipsDialog.OnDialogOperateListener() {
													
													@Override
													public void onPositiveButtonClick(Dialog dialog) {
														if (dialog != null && dialog.isShowing()) {
															dialog.dismiss();
															finish();// 退出界面
														}
													}
													
													@Override
													public void onNegativeButtonClick(Dialog dialog) {
													}
												});
								

								tipsDialog.show();
							} else {
								ToastUtil.showToast(AkSDK.getInstance().getActivity(), AKHttpApi.ErroCodeMsg(code));
							}
						}
					}

					// Shares the catalogue refresh's flag and spinner, so it clears the flag and
					// dismisses mProgressDialog.
					private void onFinish() {
						isPayTypeListRefreshing = false;
						finishRefresh();
					}
				});
	}

	/**
	 * Returns the live list, not a copy; the field is replaced, not mutated, when a new catalogue
	 * arrives.
	 */
	public List<MyCardBean.DataBean> getInfoBeanList() {
		return mMYCardInfoBeanList;
	}
	
	
	@Override
	public void onClick(View v) {
		// 关闭当前页面
		if (CanClickListener.toDoClick()) {
			if (v.getId() == ResourcesUtil.getViewID(mAct, "ic_close")) {
				MyCardActivity.this.finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The order listener is global and points at this screen.
		AkSDKConfig.setOrderListener(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only request code 9999 with RESULT_OK is handled; the SDK's JSON result is read from the
		// Config.PaySDK_Result extra.
		if (requestCode == 9999 && RESULT_OK == resultCode) 
		{
			try {
				JSONObject js = new JSONObject(data.getStringExtra(Config.PaySDK_Result));
				
				int returnCode = js.optInt("returnCode");
				// The server is notified only when returnCode is 1 and payResult is 3; any other
				// result, or JSON that fails to parse, is dropped without a message.
				if(returnCode == 1){
					int payResult = js.optInt("payResult");
					if(payResult == 3){
						activityResultForPay(MyCardActivity.this, mOrderId,js);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
