package com.quavafen.landlord.business.net.bean.account;

/**
 * Answer of a successful withdraw: the amount paid (元) and the coin balance left.
 */
public class RespWithdraw {

    private double amount;
    private long coin;

    public RespWithdraw() {
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }
}
