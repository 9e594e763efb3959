// Stand-in for support-v4's WakefulBroadcastReceiver (not in the served support-v4 r7).
// The app only overrides onReceive and starts no wakeful service, so no wake lock is kept.
package android.support.v4.content;

import android.content.BroadcastReceiver;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
