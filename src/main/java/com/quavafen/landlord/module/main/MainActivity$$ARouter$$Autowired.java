/*
 * ARouter calls inject with a MainActivity as target to fill its tab fields from the launching
 * Intent's tabId and subTabId int extras. An absent extra keeps the field's current value.
 */
package com.quavafen.landlord.module.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.mTabId = substitute.getIntent().getIntExtra("tabId", substitute.mTabId);
    substitute.mSubTabId = substitute.getIntent().getIntExtra("subTabId", substitute.mSubTabId);
  }
}
