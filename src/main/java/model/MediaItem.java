/*
 * Adds an image path, an image name and a play path to BaseItem; of these, only the image path can
 * be read back.
 */
package model;

public final class MediaItem extends BaseItem {
	private String imagePath;
	private String imageName;
	private String playPath;

	public final String getImagePath() {
		return imagePath;
	}

	public final void setImagePath(final String path) {
		this.imagePath = path;
	}

	public final void setImageName(final String name) {
		this.imageName = name;
	}

	public final void setPlayPath(final String url) {
		this.playPath = url;
	}
}
