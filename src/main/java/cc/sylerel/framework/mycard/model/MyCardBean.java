package cc.sylerel.framework.mycard.model;

import java.util.List;

/** The catalogue reply: one entry per tab, each with its rows. */
public class MyCardBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int id;
		private String name;
		private String currency;
		private List<ListBean> list;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getCurrency() {
			return currency;
		}

		public List<ListBean> getList() {
			return list;
		}

		/** One row: the game money bought and the money it costs. */
		public static class ListBean {
			private String game_money;
			private String money;

			public String getGame_money() {
				return game_money;
			}

			public String getMoney() {
				return money;
			}
		}
	}
}
