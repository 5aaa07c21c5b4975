// Stand-in for the share SDK's WeChat callback screen, the base of the app's WXEntryActivity (outside code, no registry serves it).
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
