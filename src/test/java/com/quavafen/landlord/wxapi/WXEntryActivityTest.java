/*
 * Feeds WeChat SDK responses to WXEntryActivity as message intents. Only a mini-program response
 * with a matching checksum may start LaunchActivity, finish the entry activity and clear
 * LaunchActivity.isLaunchMainPage.
 */
package com.quavafen.landlord.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavafen.landlord.module.lauch.LaunchActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.ConstantsAPI.Token;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Resp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Puts the response bundle, the message token and the SDK extras into one intent, then runs
     * only create(). The same v goes into both the version extra and the checksum call. When
     * forged is true, only the checksum extra changes, so a forged delivery differs from a valid
     * one in that field alone.
     */
    static Activity deliver(BaseResp r, boolean forged) {
        Bundle b = new Bundle();
        r.toBundle(b);
        int v = 638058496;
        Intent i = new Intent().putExtras(b).putExtra(Token.WX_TOKEN_KEY, Token.WX_TOKEN_VALUE_MSG)
                .putExtra("_mmessage_sdkVersion", v).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", "c").putExtra("_mmessage_checksum", forged ? new byte[32] : a.a("c", v, "com.tencent.mm"));
        return Robolectric.buildActivity(WXEntryActivity.class, i).create().get();
    }

    // a mini-program return brings the app forward
    @Test
    public void miniProgramReturnBringsAppForward() {
        // Set to true first, so the assertion below shows that the entry activity reset it.
        LaunchActivity.isLaunchMainPage = true;
        Activity a = deliver(new Resp(), false);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(a.isFinishing() && !LaunchActivity.isLaunchMainPage);
    }

    // other type or bad checksum: nothing
    @Test
    public void otherOrForgedResponsesIgnored() {
        assertFalse(deliver(new SendAuth.Resp(), false).isFinishing());
        assertFalse(deliver(new Resp(), true).isFinishing());
        // Neither delivery may start any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
