// Stand-in for ShareSDK's Platform: share() checks its params and reports to the listener
// (action 9, share) as the SDK does; nothing leaves the device.
package cn.sharesdk.framework;

import java.io.File;
import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;
	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public static class ShareParams {
		int shareType;
		String text, title, titleUrl, url, imagePath;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		// With no listener this stub does nothing, whereas ShareSDK still shares; otherwise it
		// answers at once on the caller's thread rather than later.
		if (listener == null)
			return;
		if (sp.text == null || sp.text.length() == 0)
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException("no text to share"));
		else if (sp.imagePath != null && !new File(sp.imagePath).isFile())
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException("no image at " + sp.imagePath));
		else {
			HashMap<String, Object> res = new HashMap<String, Object>();
			res.put("text", sp.text);
			listener.onComplete(this, ACTION_SHARE, res);
		}
	}
}
