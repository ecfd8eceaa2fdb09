/*
 * Holds static state shared by all subclasses for waiting on a pause in audio playback. A receiver
 * on a LocalBroadcastManager records the paused AudioItem in pendingItem when a pause arrives
 * while waitingForPause is set. unregisterAudioReceiver detaches that receiver and forgets it.
 */
package com.mivorio.dev518376.app490312;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {

	static boolean waitingForPause = false;
	static AudioItem pendingItem;

	static LocalBroadcastManager localBroadcastManager;

	static InterstitialHelperBase.AudioServiceReceiver registeredReceiver;


	static void unregisterAudioReceiver() {
		if (registeredReceiver != null) {
			try {
				// Remove the receiver and its records from the local broadcast manager
				localBroadcastManager.unregisterReceiver(registeredReceiver);
			} catch (IllegalArgumentException ex) {
				Log.e(InterstitialHelperBase.class.getSimpleName(), "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
				ex.printStackTrace();
			}
			// The reference is cleared even when unregistering threw, so a second call does
			// nothing.
			registeredReceiver = null;
		}

	}

	public static class AudioServiceReceiver extends BroadcastReceiver {
		public AudioServiceReceiver() {

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores a null intent and any action other than the single one this receiver
			// accepts.
			if ((intent == null) || (!"".equals(intent.getAction()))) {
				return;
			}

			String s = intent.getStringExtra("");
			AudioPlayback.State state = AudioPlayback.State.valueOf(s);

			switch (state) {
			case Paused:
				// Only a pause that arrives while waiting is recorded. Clearing the flag means
				// later pauses leave pendingItem unchanged.
				if (waitingForPause) {
					pendingItem = intent.getParcelableExtra("");
					waitingForPause = false;
				}
				break;
			case Playing:
				break;
			case Preparing:
				break;
			case Stopped:
				break;
			default:
				break;

			}

		}
	}

}
