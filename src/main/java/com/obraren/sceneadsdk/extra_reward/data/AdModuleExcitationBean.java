package com.obraren.sceneadsdk.extra_reward.data;

/**
 * What a page asks the reward view to show: the coins won and the ad position shown with them.
 */
public class AdModuleExcitationBean {

    private int coin;
    private String position;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
