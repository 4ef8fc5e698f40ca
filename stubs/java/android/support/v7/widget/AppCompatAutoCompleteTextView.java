// Stand-in for the support library's AppCompatAutoCompleteTextView (library not served here): only lets old-support subclasses compile.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Old support-library name for the AndroidX AppCompatAutoCompleteTextView.
 */
public class AppCompatAutoCompleteTextView extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {

    public AppCompatAutoCompleteTextView(Context context) {
        super(context);
    }

    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
