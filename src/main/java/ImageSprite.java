/*
 * Draws an image loaded through ImageScaler at a stored position as a selectable soft key, then
 * lets SoftKey draw its own part. If loading fails, the constructor swallows the error and leaves
 * the image null and the size zero, so draw skips the image but still calls super.draw.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageSprite extends SoftKey {

	// image
	private Image image;

	// position
	private int x, y;

	// dimensions
	private int width, height;

	// reference to a graphics object
	private Graphics graphics;

	// constructor
	public ImageSprite(Graphics graphics, String imageName, int x, int y, short slot, Callback action) {
		super(action, slot);
		this.graphics = graphics;

		try {
			// try to load the image
			image = ImageScaler.loadReversedImage(imageName);
		} catch (Exception e) {
			image = null;
		}

		// set position
		this.x = x;
		this.y = y;

		if (image != null) {
			// set the image's size
			width = image.getWidth();
			height = image.getHeight();
		} else {
			width = height = 0;
		}
	}

	public final void draw() {
		if (image != null) {
			try {
				// Orientation 1 draws the whole image rotated by 90 degrees and orientation 2 by
				// 270 degrees, both placed at x, y. Any other value draws no image, and any
				// drawing exception is ignored.
				switch(Menu.orientation) {
				case 0:
					graphics.drawImage(image, x, y, 0);
					break;
				case 1:
					graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_ROT90, x, y, 0);
					break;
				case 2:
					graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_ROT270, x, y, 0);
					break;
				}
			} catch (Exception e) {
				// ignore
			}
		}

		super.draw();
	}

	public final int getHeight() {
		return height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final boolean isSelectable() {
		return true;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}
}
