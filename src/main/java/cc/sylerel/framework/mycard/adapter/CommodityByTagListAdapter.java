/*
 * Shows each entry of a list as a row in an adapter-backed list view, pairing the entries with one
 * shared MyCardBean.DataBean that supplies the currency text. The constructor takes both. getView
 * inflates a row layout found by name through ResourcesUtil and keeps a CommodityHolder in the
 * view's tag. CommodityHolder then fills the row's two text views from the entry at that position.
 */
package cc.sylerel.framework.mycard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.sylerel.framework.mycard.model.MyCardBean;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.openapi.AkSDK;

import java.util.ArrayList;
import java.util.List;

public class CommodityByTagListAdapter extends BaseAdapter {

    private MyCardBean.DataBean mGameCurrencyDataBean = new MyCardBean.DataBean();
    private Activity mAct = null;

    public CommodityByTagListAdapter(MyCardBean.DataBean gameCurrencyDataBean, List<MyCardBean.DataBean.ListBean> listBeanList) {
        // The activity is used only to look up layout and view ids by name.
        mAct = AkSDK.getInstance().getActivity();
        this.mGameCurrencyDataBean = gameCurrencyDataBean;
        this.mListBeanList = listBeanList;
    }

    /**
     * The constructor replaces this default list with its argument. That argument must not be
     * null, since getCount calls size on it.
     */
    List<MyCardBean.DataBean.ListBean> mListBeanList = new ArrayList<>();

    @Override
    public int getCount() {
        return mListBeanList.size();
    }

    @Override
    public MyCardBean.DataBean.ListBean getItem(int position) {
        // A position outside the list gives null instead of throwing.
        return position >= 0 && position < getCount() ? mListBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        System.out.println("--------------------getView--------------------");
        CommodityHolder holder;
        // A recycled row reuses the holder stored in its tag, so the view lookups run only once
        // per inflated row.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(ResourcesUtil.getLayoutId(mAct, "dkmglobal_mycard_item_tab_commodity_type"), null);
            holder = new CommodityHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommodityHolder) convertView.getTag();
        }
        holder.setItem(getItem(position));
        return convertView;
    }

    class CommodityHolder {
        TextView gameMoney;
        TextView money;

        public CommodityHolder(View convertView) {
            this.gameMoney = convertView.findViewById(ResourcesUtil.getViewID(mAct, "item_game_money"));
            this.money = convertView.findViewById(ResourcesUtil.getViewID(mAct, "item_money"));
        }

        public void setItem(MyCardBean.DataBean.ListBean item) {
            // If either value is null, the row keeps the text from the entry it last showed.
            if (item != null && mGameCurrencyDataBean != null) {
                gameMoney.setText("x" + item.getGame_money());
                // For example, game money 30, money 150 and currency "X" show "x30" and "150X".
                money.setText(item.getMoney() + mGameCurrencyDataBean.getCurrency());
            }
        }
    }
}
