/*
 * Data holder for the withdraw configuration: the daily limit and the options a user can choose
 * from, filled by the JSON parser through setters.
 */
package com.quavafen.landlord.business.net.bean.account;

import java.util.List;

/**
 * Withdraw options and the daily limit (元).
 */
public class WithdrawConfig {

    /**
     * Whole 元 only, while an option's money is a double and may hold fractions such as 0.3.
     */
    private int everydayLimit;
    /**
     * Null when the answer has no list; otherwise the options keep the order the server sends them
     * in.
     */
    private List<WithdrawListBean> withdrawList;

    public WithdrawConfig() {
    }

    public int getEverydayLimit() {
        return everydayLimit;
    }

    public void setEverydayLimit(int everydayLimit) {
        this.everydayLimit = everydayLimit;
    }

    public List<WithdrawListBean> getWithdrawList() {
        return withdrawList;
    }

    public void setWithdrawList(List<WithdrawListBean> withdrawList) {
        this.withdrawList = withdrawList;
    }

    /**
     * One option: money (元) costs coin 现金豆; show marks it with the corner badge; tip is shown
     * under the row when chosen.
     */
    public static class WithdrawListBean {

        private double money;
        private long coin;
        private String tip;
        /**
         * False unless the server sets it, so by default no option carries the badge.
         */
        private boolean show;

        public WithdrawListBean() {
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public long getCoin() {
            return coin;
        }

        public void setCoin(long coin) {
            this.coin = coin;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
