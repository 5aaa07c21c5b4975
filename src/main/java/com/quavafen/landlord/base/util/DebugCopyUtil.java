package com.quavafen.landlord.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies debug text (headers and the like) to the clipboard under an optional label.
 */
public class DebugCopyUtil {

    public static void copyText(Context context, CharSequence label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
