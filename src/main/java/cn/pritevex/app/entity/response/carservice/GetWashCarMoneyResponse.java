/*
 * Carries a balance and its list of history entries, mapped from the JSON keys balance and
 * history. Each HistoryItem records one transaction with a type code, an amount, the balance after
 * it, a comment and a date string. Both types extend BaseResponseEntity rather than a parcelable
 * base, and no Parcelable creator is defined here. All accessors are final, so subclasses cannot
 * override them.
 */
package cn.pritevex.app.entity.response.carservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;

import java.util.ArrayList;

public class GetWashCarMoneyResponse extends BaseResponseEntity {
	@JSONField(key = "balance")
	private double balance;
	/**
	 * history stays null until set, so an absent list is not the same as an empty one.
	 */
	@JSONField(key = "history")
	private ArrayList<HistoryItem> history;

	public final double getBalance() {
		return balance;
	}

	public final ArrayList<HistoryItem> getHistory() {
		return history;
	}

	public final void setBalance(double balance) {
		this.balance = balance;
	}

	public final void setHistory(ArrayList<HistoryItem> history) {
		this.history = history;
	}

	/**
	 * The class is static, so entries are created without an outer response. Each entry's own
	 * balance is the figure recorded with that transaction, separate from the outer balance.
	 */
	public static class HistoryItem extends BaseResponseEntity {
		/**
		 * 1:代表出账,0:代表对账
		 */
		@JSONField(key = "transType")
		private int transType;
		/**
		 * 当前卡上的余额
		 */
		@JSONField(key = "balance")
		private double balance;
		/**
		 * 备注
		 */
		@JSONField(key = "comment")
		private String comment;
		/**
		 * 每次结单的时间
		 */
		@JSONField(key = "transDate")
		private String transDate;
		/**
		 * 每次结单需要冲的金额
		 */
		@JSONField(key = "amount")
		private double amount;

		public final double getAmount() {
			return amount;
		}

		public final double getBalance() {
			return balance;
		}

		public final String getComment() {
			return comment;
		}

		public final String getTransDate() {
			return transDate;
		}

		public final int getTransType() {
			return transType;
		}

		public final void setAmount(double amount) {
			this.amount = amount;
		}

		public final void setBalance(double balance) {
			this.balance = balance;
		}

		public final void setComment(String comment) {
			this.comment = comment;
		}

		public final void setTransDate(String transDate) {
			this.transDate = transDate;
		}

		public final void setTransType(int transType) {
			this.transType = transType;
		}

	}
}
