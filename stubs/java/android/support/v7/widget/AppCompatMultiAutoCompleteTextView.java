// Stand-in for the support library's AppCompatMultiAutoCompleteTextView (library not served here): only lets old-support subclasses compile.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Old support-library name for the AndroidX AppCompatMultiAutoCompleteTextView.
 */
public class AppCompatMultiAutoCompleteTextView extends androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView {

    public AppCompatMultiAutoCompleteTextView(Context context) {
        super(context);
    }

    public AppCompatMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
