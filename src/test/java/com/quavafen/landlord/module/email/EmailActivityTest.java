package com.quavafen.landlord.module.email;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.landlord.R;
import com.quavafen.landlord.TestSupport;
import com.quavafen.landlord.business.net.bean.account.EmailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {

    public static class Mail extends EmailActivity {
        EmailInfo info;

        @Override
        public void updateEmailInfo(EmailInfo i) {
            info = i;
        }
    }

    // mail loads from the backend; a row toasts its position
    @Test
    public void mailListAndRowToast() {
        BackendServer s = TestSupport.startBackend();
        try {
            Mail a = Robolectric.buildActivity(Mail.class).setup().get();
            TestSupport.waitUntil(() -> a.info != null && a.info.getMessages().size() > 0);
            a.<RecyclerView>findViewById(R.id.rlv_email_list).getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("position : 2", ShadowToast.getTextOfLatestToast());
        } finally {
            s.stop();
        }
    }

    // a stopped server ends in the error toast
    @Test
    public void serverDownShowsError() {
        TestSupport.startBackend().stop();
        Robolectric.buildActivity(EmailActivity.class).setup();
        TestSupport.waitUntil(() -> "网络出错，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
