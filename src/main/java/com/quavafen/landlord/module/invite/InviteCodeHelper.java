package com.quavafen.landlord.module.invite;

import android.content.Context;

import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.business.utils.PreferenceHelper;

/**
 * The invite code sent with a login, kept in the app preferences under "invite_code".
 */
public class InviteCodeHelper {

    private static final String KEY_INVITE_CODE = "invite_code";

    /**
     * @return the stored invite code, "" when there is none
     */
    public static String getInviteCode() {
        Context context = StepGiftApplication.getContext();
        if (context == null) {
            return "";
        }
        return PreferenceHelper.getInstance(context).getString(KEY_INVITE_CODE, "");
    }
}
