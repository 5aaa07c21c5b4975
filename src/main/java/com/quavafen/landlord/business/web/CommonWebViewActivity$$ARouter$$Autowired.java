/*
 * Copies the launching Intent's extras into the matching fields of the CommonWebViewActivity
 * passed as target. The title, html and injectJS strings are read directly, so a missing extra
 * leaves them null. Each boolean flag passes its current field value as the default, so a missing
 * extra keeps the value set by the field initializer.
 */
package com.quavafen.landlord.business.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Autowired helper for CommonWebViewActivity
 */
public class CommonWebViewActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws ClassCastException if target is anything other than a
        // CommonWebViewActivity.
        CommonWebViewActivity substitute = (CommonWebViewActivity) target;
        substitute.title = substitute.getIntent().getStringExtra("title");
        substitute.html = substitute.getIntent().getStringExtra("html");
        substitute.withHead = substitute.getIntent().getBooleanExtra("withHead", substitute.withHead);
        substitute.isFullScreen = substitute.getIntent().getBooleanExtra("isFullScreen", substitute.isFullScreen);
        substitute.isScreenFullScreen = substitute.getIntent().getBooleanExtra("isScreenFullScreen", substitute.isScreenFullScreen);
        substitute.injectJS = substitute.getIntent().getStringExtra("injectJS");
        substitute.isHideNavBar = substitute.getIntent().getBooleanExtra("isHideNavBar", substitute.isHideNavBar);
    }
}
