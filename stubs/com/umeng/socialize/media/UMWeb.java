// Stand-in for the Umeng social SDK's shared web link.
package com.umeng.socialize.media;

public class UMWeb {
	private final String url;
	private String title = "";
	private String description = "";
	private UMImage thumb;

	public UMWeb(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}

	/** Title, description and link as one text, the way a text share carries them. */
	public String toText() {
		StringBuilder sb = new StringBuilder();
		if (title != null && title.length() > 0) {
			sb.append(title).append('\n');
		}
		if (description != null && description.length() > 0) {
			sb.append(description).append('\n');
		}
		return sb.append(url).toString();
	}
}
