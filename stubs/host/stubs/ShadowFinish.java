/*
 * Stand-in for the system's side of Activity.finish() on the host (Robolectric): tells Host, which
 * ends the activity and brings back the one under it, as the system does after a finish.
 * Registered as a shadow in src/test/resources/robolectric.properties.
 */
package stubs;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class ShadowFinish extends ShadowActivity {

	@Implementation
	@Override
	protected void finish() {
		super.finish();
		Host.finishing();
	}
}
