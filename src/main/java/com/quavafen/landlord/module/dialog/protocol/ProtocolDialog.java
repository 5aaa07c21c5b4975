/*
 * Shows the given text with agree and decline buttons, and cannot be closed any other way. Each
 * button dismisses the dialog and then reports its answer to the optional listener; only agree
 * also writes the flag first.
 */
package com.quavafen.landlord.module.dialog.protocol;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.utils.PreferenceHelper;

/**
 * The privacy-protocol dialog: agreeing is stored under "protocolDialogAgreeKey" (the main screen
 * then no longer asks), declining is only reported.
 */
public class ProtocolDialog extends Dialog {

    private static final String AGREE_KEY = "protocolDialogAgreeKey";

    private final String mContent;
    /**
     * Optional; it is read when a button is clicked, so it may be set any time before that.
     */
    private Listener mListener;

    public ProtocolDialog(@NonNull Context context, String content) {
        super(context);
        mContent = content;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_protocol);
        // An answer is required: back and outside taps do not close it
        setCancelable(false);

        TextView content = findViewById(R.id.protocol_content);
        // Set here because the text view exists only after setContentView; the text is given in
        // the constructor.
        content.setText(mContent);
        findViewById(R.id.protocol_agree).setOnClickListener(v -> {
            PreferenceHelper prefs = PreferenceHelper.getInstance(getContext());
            // Written and committed before dismiss and the listener call.
            prefs.putBoolean(AGREE_KEY, true);
            prefs.commit();
            dismiss();
            if (mListener != null) {
                mListener.onProtocolDialog(true);
            }
        });
        // Nothing is stored on decline, so the key stays as it was.
        findViewById(R.id.protocol_decline).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onProtocolDialog(false);
            }
        });
    }

    public interface Listener {
        void onProtocolDialog(boolean confirm);
    }
}
