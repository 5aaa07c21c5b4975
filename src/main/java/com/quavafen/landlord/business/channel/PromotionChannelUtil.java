package com.quavafen.landlord.business.channel;

import android.content.Context;

/**
 * The campaign (activity) channel: manifest meta-data "PROMOTION_CHANNEL", else the channel.
 */
public class PromotionChannelUtil {

    public static String getPromotionChannel(Context context) {
        String channel = ChannelInfo.readMetaData(context, "PROMOTION_CHANNEL");
        return channel != null ? channel : ChannelInfo.getChannel(context);
    }
}
