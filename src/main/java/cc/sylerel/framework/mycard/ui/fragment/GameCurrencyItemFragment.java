package cc.sylerel.framework.mycard.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.mycard.adapter.CommodityByTagListAdapter;
import cc.sylerel.framework.mycard.config.AkMyCardConfig;
import cc.sylerel.framework.mycard.model.MyCardBean;
import cc.sylerel.framework.mycard.ui.MyCardActivity;

/**
 * One tab of the MyCard screen: lists the rows of the catalogue entry whose id is this tab's
 * module constant, and buys the row that is tapped. The other two tabs extend it with their own
 * constant.
 */
public class GameCurrencyItemFragment extends Fragment {
	private ListView mListView;
	private MyCardBean.DataBean mDataBean;

	protected int getModuleType() {
		return AkMyCardConfig.MODULE_TYPE_GAME_CURRENCY;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = new ListView(getActivity());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyCardBean.DataBean.ListBean item = (MyCardBean.DataBean.ListBean) parent.getItemAtPosition(position);
				AkPayParam param = new AkPayParam();
				param.setPayType(getModuleType());
				param.setMoney(item.getMoney());
				param.setGameMoney(item.getGame_money());
				MyCardActivity act = (MyCardActivity) getActivity();
				act.pay(act, param, getModuleType(), position, mDataBean.getCurrency());
			}
		});
		setRefresh();
		return mListView;
	}

	/** Shows this tab's rows of the latest catalogue; before the view exists, onCreateView does. */
	public void setRefresh() {
		if (mListView == null) {
			return;
		}
		for (MyCardBean.DataBean bean : ((MyCardActivity) getActivity()).getInfoBeanList()) {
			if (bean.getId() == getModuleType()) {
				mDataBean = bean;
				mListView.setAdapter(new CommodityByTagListAdapter(bean, bean.getList()));
			}
		}
	}
}
