/*
 * Receives WeChat SDK callbacks. onCreate hands its launching intent to an IWXAPI, which calls
 * onReq or onResp on this activity. onReq only logs. In onResp, only a mini-program launch
 * response acts: it clears the launch flag, brings the app forward and finishes.
 */
package com.quavafen.landlord.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.quavafen.landlord.base.util.AppInfoUtil;
import com.quavafen.landlord.business.config.WxConfig;
import com.quavafen.landlord.business.debug.DebugFlags;
import com.quavafen.landlord.module.lauch.LaunchActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
	/**
	 * Read once per instance, and it gates all the debug logs below.
	 */
	private boolean debugEnabled = DebugFlags.isDebug();
    @Override    
    protected void onCreate(Bundle savedInstanceState) {        
    	super.onCreate(savedInstanceState);
    	if (debugEnabled){
    		Log.i("leek", "onCreate");
    	}
    	// The final true argument asks the SDK to check the app signature.
    	IWXAPI api = WXAPIFactory.createWXAPI(this, WxConfig.WX_APP_ID,true);
    	api.handleIntent(getIntent(), this);    
    	
    }
    @Override    
    public void onReq(BaseReq req) {    
    	if (debugEnabled){
    		Log.i("leek", "onReq : "+ req.getType());
    	}
    }    
    @Override    
    public void onResp(BaseResp resp) {    
    	if (debugEnabled){
    		Log.i("leek", "onResp : "+ resp.getType());
    	}
    	if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
    		if (debugEnabled){
    			Log.i("leek", "小程序要求跳转回app");
    		}
    		// The flag is cleared before the app is brought forward, so it already reads false
    		// when the app returns.
    		LaunchActivity.isLaunchMainPage = false;
			AppInfoUtil.bringAppToFront(getApplicationContext(), getPackageName());
			finish();
		}

    	

    }
}
