package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The game's off-screen drawing surface (colours are ARGB; alpha is ignored). */
public class Canvas {
    public Image image;
    public Graphics graphics;
    private int width;
    private int height;

    public Canvas(int w, int h) {
        width = w;
        height = h;
        image = Image.createImage(w, h);
        graphics = image.getGraphics();
    }

    public void clear(int argb) {
        fillRect(0, 0, width, height, argb, true);
    }

    public void fillRect(int x, int y, int w, int h, int argb, boolean filled) {
        // text drawing leaves a clip behind
        graphics.setClip(0, 0, width, height);
        graphics.setColor(argb & 0xFFFFFF);
        if (filled) {
            graphics.fillRect(x, y, w, h);
        } else {
            graphics.drawRect(x, y, w - 1, h - 1);
        }
    }

    public void drawRect(Rect r, int argb, boolean filled) {
        fillRect(r.x, r.y, r.width, r.height, argb, filled);
    }

    /**
     * Draws the region (sx, sy, w, h) of img at (dx, dy); transform is an lcdui Sprite TRANS_*
     * code. The region is cut to the image.
     */
    public void drawImage(SpriteImage img, int dx, int dy, int sx, int sy, int w, int h, int transform, int flag) {
        if (img == null || img.image == null) {
            return;
        }
        if (sx < 0) {
            w += sx;
            dx -= sx;
            sx = 0;
        }
        if (sy < 0) {
            h += sy;
            dy -= sy;
            sy = 0;
        }
        if (sx + w > img.width) {
            w = img.width - sx;
        }
        if (sy + h > img.height) {
            h = img.height - sy;
        }
        if (w <= 0 || h <= 0) {
            return;
        }
        graphics.setClip(0, 0, width, height);
        graphics.drawRegion(img.image, sx, sy, w, h, transform, dx, dy, Graphics.TOP | Graphics.LEFT);
    }
}
