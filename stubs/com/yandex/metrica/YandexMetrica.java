package com.yandex.metrica;

import android.util.Log;

/**
 * Stand-in for the Yandex AppMetrica analytics service: it only logs each event.
 */
public final class YandexMetrica {

	public static void reportEvent(final String event) {
		Log.i("YandexMetrica", event);
	}
}
