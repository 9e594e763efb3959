// Stand-in for appcompat-v7's ActionBarActivity (not served by Maven Central): the old name of AppCompatActivity.
package android.support.v7.app;

@Deprecated
public class ActionBarActivity extends AppCompatActivity {
}
