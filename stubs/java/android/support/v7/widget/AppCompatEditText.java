// Stand-in for the support library's AppCompatEditText (library not served here): only lets old-support subclasses compile.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Old support-library name for the AndroidX AppCompatEditText.
 */
public class AppCompatEditText extends androidx.appcompat.widget.AppCompatEditText {

    public AppCompatEditText(Context context) {
        super(context);
    }

    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
