package cc.sylerel.framework.mycard.config;

/** The ids of the catalogue's entries, one for each tab of the MyCard screen. */
public class AkMyCardConfig {
	public static final int MODULE_TYPE_GAME_CURRENCY = 1;
	public static final int MODULE_TYPE_LIFELONG_CARD = 2;
	public static final int MODULE_TYPE_MONTH_CARD = 3;
}
