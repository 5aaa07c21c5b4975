/*
 * Builds the action-bar buttons a web page asks for inside a LinearLayout and forwards each tap to
 * that page as a javascript: URL on the DWebView. render() either inflates one view per button or,
 * for a list of the more type, one more view whose MoreButtonPopup lists the buttons and calls
 * back into onButtonClick. render() stores the list, web view and container that onButtonClick
 * later reads; release() drops them, after which onButtonClick does nothing until render() runs
 * again.
 */
package com.quavafen.landlord.business.web.actionbarbutton.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.landlord.business.drawable.ActionBarDrawableLoader;
import com.quavafen.landlord.business.web.WebViewJsUtil;
import com.quavafen.landlord.business.web.actionbarbutton.data.ActionBarButtonBean;
import com.quavafen.landlord.business.web.actionbarbutton.data.ActionBarButtonList;
import com.obraren.stepaward.business.R;

import wendu.dsbridge.DWebView;

public class ActionBarButtonRenderer implements ActionBarButtonCallback {

    private MoreButtonPopup morePopup;
    private DWebView webView;
    /**
     * Set by render(); click listeners read buttons through this field at tap time, so they see
     * the list from the latest render.
     */
    public ActionBarButtonList buttonList;

    public Context context;
    private LinearLayout container;

    public ActionBarButtonRenderer(Context context) {
        this.context = context;
    }

    public void render(ActionBarButtonList buttonList,final LinearLayout container,DWebView webView) {
        this.buttonList = buttonList;
        this.webView = webView;
        this.container = container;

        // Clearing first makes each call replace the previous buttons instead of appending to
        // them.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);

        if(!buttonList.isMoreType()){
            RelativeLayout itemLayout;
            int i = 0;
            for(final ActionBarButtonBean bean:buttonList.getButtons()){
                itemLayout = (RelativeLayout) inflater.inflate(R.layout.webview_action_bar_button,null);
                container.addView(itemLayout);
                // Type 0 shows only the icon loaded from src, type 1 shows src as text, and any
                // other value shows the icon from src plus getText() in the text2 view.
                if(bean.getType() ==0){ //icon
                    ActionBarDrawableLoader.loadImage(itemLayout.getContext(), itemLayout.findViewById(R.id.icon), bean.getSrc());
                    itemLayout.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                }else if(bean.getType() == 1){ //text
                    ((TextView)itemLayout.findViewById(R.id.text)).setText(bean.getSrc());
                    itemLayout.findViewById(R.id.text).setVisibility(View.VISIBLE);
                }else { //icon and text
                    ActionBarDrawableLoader.loadImage(itemLayout.getContext(), itemLayout.findViewById(R.id.icon), bean.getSrc());
                    itemLayout.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                    ((TextView)itemLayout.findViewById(R.id.text2)).setText(bean.getText());
                    itemLayout.findViewById(R.id.text2).setVisibility(View.VISIBLE);
                }
                if(bean.hasRedPoint()){ //open red point
                    itemLayout.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
                }
                // The tag holds the button's position in getButtons(), and onClick reads it back
                // rather than capturing the loop counter; for the third button the tag is 2.
                itemLayout.setTag(i);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        int i = (int)v.getTag();
                        // The page call runs before the red point is cleared; in this branch
                        // isMoreType() is false, so onButtonClick leaves the red-point view alone
                        // and this listener hides it.
                        onButtonClick(i);
                        ActionBarButtonBean bean = ActionBarButtonRenderer.this.buttonList.getButtons().get(i);
                        if(bean.hasRedPoint()){
                            bean.clearRedPoint();
                            v.findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                i ++ ;
            }
        }else{
            final RelativeLayout moreLayout = (RelativeLayout) inflater.inflate(R.layout.webview_action_bar_button_more,null);
            container.addView(moreLayout);
            // 只要有一个有红点，就开启
            if(buttonList.hasRedpoint()){
                moreLayout.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
            }
            // The popup is built once per renderer; every render hands it the current buttons.
            if(morePopup == null){
                morePopup = new MoreButtonPopup(context);
            }
            morePopup.setButtons(buttonList.getButtons(),this);
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Shifts the popup left by its own width, less 30% of the anchor width: with a
                    // 300 px popup and a 100 px anchor, xoff is -300 + 30 = -270, so the popup's
                    // right edge lands 30 px into the anchor.
                    morePopup.showAsDropDown(moreLayout,-morePopup.getWidth()+(int)(moreLayout.getWidth()*0.3f),0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onButtonClick(int index){
        // After release() webView is null, so this returns before container, which release() also
        // clears, is touched.
        if(webView ==null || buttonList.getButtons().get(index) ==null)
            return;
        ActionBarButtonBean bean = buttonList.getButtons().get(index);
        WebViewJsUtil.loadUrl(webView, "javascript:"+bean.getJavascript());
        // 如果是more，并且整个list都没有红点了，则消失
        if(buttonList.isMoreType() && !buttonList.hasRedpoint()){
            // Child 0 is the single more view that render() added to the container for this list
            // type.
            container.getChildAt(0).findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 清空
     */
    public void release(){
        webView = null;
        container = null;
        // Nulling the popup lets the next render() build a new one.
        if(morePopup != null){
            morePopup.release();
            morePopup = null;
        }
    }
}
