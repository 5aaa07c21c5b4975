/*
 * Loads the mail list from the local backend. Rows appear in the order of the backend's data and
 * the empty tip stays hidden, a data copy with no mails shows the tip, and a stopped server ends
 * in the network error toast. Each test stops its own server, in a finally block where it can fail
 * midway.
 */
package com.quavafen.landlord.module.email;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.landlord.R;
import com.quavafen.landlord.TestSupport;
import com.quavafen.landlord.business.net.account.ServerEnvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.*;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {

    // the backend's mails show as rows, the none tip hidden; a row toasts its position
    @Test
    public void mailListAndRowToast() {
        BackendServer s = TestSupport.startBackend();
        try {
            EmailActivity a = Robolectric.buildActivity(EmailActivity.class).setup().get();
            RecyclerView list = a.findViewById(R.id.rlv_email_list);
            // Rows arrive after the network answer, so the test polls for them.
            TestSupport.waitUntil(() -> list.getChildCount() > 0);
            assertEquals("[欢迎, 提现说明]", TestSupport.visibleTexts(list).toString());
            assertFalse(a.findViewById(R.id.view_none_tip).isShown());
            // The second row. Its toast shows the zero-based position 1.
            list.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("position : 1", ShadowToast.getTextOfLatestToast());
        } finally {
            s.stop();
        }
    }

    // an empty mailbox shows the none tip
    @Test
    public void emptyMailboxShowsTip() throws Exception {
        Path data = Files.createTempFile("backend", ".json");
        data.toFile().deleteOnExit();
        // (?s) lets .*? span lines. The lazy match stops at the first "]", which replaces the
        // mails array with an empty one in a temporary copy of the default data.
        Files.writeString(data, Files.readString(BackendServer.DEFAULT_DATA).replaceAll("(?s)\"mails\": \\[.*?]", "\"mails\": []"));
        // Port 0 lets the server pick a free port, which is read back through getPort.
        BackendServer s = BackendServer.start(0, data);
        try {
            // The app is pointed at this server before the activity is built.
            ServerEnvStore.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + s.getPort() + "/");
            EmailActivity a = Robolectric.buildActivity(EmailActivity.class).setup().get();
            TestSupport.waitUntil(() -> a.findViewById(R.id.view_none_tip).isShown());
        } finally {
            s.stop();
        }
    }

    // a stopped server ends in the error toast
    @Test
    public void serverDownShowsError() {
        // Starting and then stopping the server leaves no backend answering when the activity
        // loads.
        TestSupport.startBackend().stop();
        Robolectric.buildActivity(EmailActivity.class).setup();
        TestSupport.waitUntil(() -> "网络出错，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
