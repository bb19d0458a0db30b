/*
 * Robolectric test that calls each static helper of Trace$$ExternalSyntheticApiModelOutline0 and
 * checks the framework object it builds or changes. The audio-focus request must keep its gain,
 * RemoteUserInfo its package and uid, and the touch-delegate info its region count.
 * setContentMimeTypes must store the same array, and saveAttributeDataForStyleable is run for a
 * RecyclerView and a ViewPager2. Helpers with nothing to compare are only called, so they pass as
 * long as they don't throw.
 */
package androidx.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Region;
import android.media.AudioManager;
import android.media.session.MediaSessionManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TraceExternalSyntheticApiModelOutline0Test {
	@Test
	public void helpersForwardToFramework() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, Trace$$ExternalSyntheticApiModelOutline0
				.newAudioFocusRequestBuilder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build().getFocusGain());
		// Arguments follow RemoteUserInfo's order of package, pid and uid; 12 is the pid and goes
		// unchecked.
		MediaSessionManager.RemoteUserInfo user = Trace$$ExternalSyntheticApiModelOutline0.newRemoteUserInfo("com.example", 12, 34);
		assertEquals("com.example", user.getPackageName());
		assertEquals(34, user.getUid());
		Map<Region, View> targets = new HashMap<>();
		targets.put(new Region(0, 0, 10, 10), new View(context));
		assertEquals(1, Trace$$ExternalSyntheticApiModelOutline0.newTouchDelegateInfo(targets).getRegionCount());
		Trace$$ExternalSyntheticApiModelOutline0.newDecoratedMediaCustomViewStyle();
		Trace$$ExternalSyntheticApiModelOutline0.newTracingConfigBuilder().build();
		Trace$$ExternalSyntheticApiModelOutline0.noOp();

		EditorInfo editorInfo = new EditorInfo();
		String[] mimeTypes = {"image/png"};
		Trace$$ExternalSyntheticApiModelOutline0.setContentMimeTypes(editorInfo, mimeTypes);
		assertSame(mimeTypes, editorInfo.contentMimeTypes);

		// The styleable array comes from the RecyclerView library's generated R class; with a null
		// AttributeSet and no defaults, obtainStyledAttributes gives one slot per entry.
		int[] styleable = androidx.recyclerview.R.styleable.RecyclerView;
		TypedArray attributes = context.obtainStyledAttributes(null, styleable, 0, 0);
		Trace$$ExternalSyntheticApiModelOutline0.saveAttributeDataForStyleable(new RecyclerView(context), context, styleable, null, attributes, 0, 0);
		Trace$$ExternalSyntheticApiModelOutline0.saveAttributeDataForStyleable(new ViewPager2(context), context, styleable, null, attributes, 0, 0);
		// The TypedArray must still have one slot per styleable entry after both calls.
		assertEquals(styleable.length, attributes.length());
		// Returns the TypedArray to the framework; it must not be read afterwards.
		attributes.recycle();
	}
}
