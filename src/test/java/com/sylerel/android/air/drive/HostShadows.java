/*
 * Robolectric shadows for the tests. Three empty ones hand TabHost, TabSpec and ActivityGroup to
 * their real code, one skips the SDK-sandbox check when a tab starts, and one makes decoding an
 * incomplete image file return null.
 */
package com.sylerel.android.air.drive;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.FileDescriptor;

/**
 * Robolectric's own TabHost, TabSpec and ActivityGroup shadows never start an Intent tab; these
 * empty ones let the real classes run, as a device does.
 */
public class HostShadows {

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	/** Robolectric's system context is null on SDK 35, so a tab's start asks no sandbox. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false)
	public static class SdkSandboxShadow {
		/**
		 * Answers false for every intent, so no intent is treated as a sandbox activity intent.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/**
	 * A device's decoder answers null for a half-written image file, as the grid may read a
	 * thumbnail still being cached; Robolectric's throws.
	 */
	@Implements(BitmapFactory.class)
	public static class BitmapFactoryShadow extends ShadowBitmapFactory {
		/**
		 * Only a RuntimeException is turned into null: a complete file still decodes through
		 * ShadowBitmapFactory, and an Error still propagates.
		 */
		@Implementation
		protected static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
			try {
				return ShadowBitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
			} catch (RuntimeException partial) {
				return null;
			}
		}
	}
}
