// Stand-in for ShareSDK (mob.com), which no registry serves: platforms by name, no network.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		if (!platforms.containsKey(name))
			platforms.put(name, new Platform(name));
		return platforms.get(name);
	}
}
