/*
 * Makes a text view read-only by removing its focus, input type and key listener, so no keyboard
 * can edit it.
 */
package info.pelralia.dayoflife.util;

import android.text.InputType;
import android.widget.TextView;

public class EditTextUtil {
    public static void setDisabled(TextView edit) {
        edit.setFocusable(false);
        edit.setInputType(InputType.TYPE_NULL);
        edit.setKeyListener(null);
    }
}
