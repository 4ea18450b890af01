/*
 * The lifelong-card tab: the parent's list and purchase, keyed to catalogue entry 2.
 */
package cc.sylerel.framework.mycard.ui.fragment;

import cc.sylerel.framework.mycard.config.AkMyCardConfig;

public class TabLifelongCardPayItemFragment extends GameCurrencyItemFragment {
	@Override
	protected int getModuleType() {
		return AkMyCardConfig.MODULE_TYPE_LIFELONG_CARD;
	}
}
