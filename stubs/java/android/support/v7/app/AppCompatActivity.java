// Stand-in for appcompat-v7's AppCompatActivity (not served by Maven Central):
// a FragmentActivity whose action bar is a Toolbar from the layout.
package android.support.v7.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

public class AppCompatActivity extends FragmentActivity {

    private ActionBar mSupportActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the bar is the layout's Toolbar, never the window's own title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    // The toolbar shows the title and the options menu; its navigation button reports android.R.id.home.
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        mSupportActionBar = toolbar == null ? null : new ActionBar(getActionBar());
    }

    public ActionBar getSupportActionBar() {
        return mSupportActionBar;
    }

    // A layout's <fragment> tag makes a support fragment: the framework would hand the tag to its own
    // fragment manager, which r7's FragmentActivity (older than that call) does not override.
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return onCreateView(name, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }
}
