package unnamed;

import javax.microedition.lcdui.Image;

/** An image loaded by resource id (or adopted), with its size. */
public class SpriteImage {
    public Image image;
    public int width;
    public int height;

    public SpriteImage() {
    }

    /** Decodes resource id; 0 x 0 if it is absent. */
    public void load(int id, Object unused) {
        byte[] data = ResourceUtil.readEntry(id);
        if (data == null) {
            destroy();
            return;
        }
        setImage(ResourceUtil.createImage(data, 0, data.length));
    }

    public void setImage(Image img) {
        image = img;
        width = img.getWidth();
        height = img.getHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void destroy() {
        image = null;
        width = 0;
        height = 0;
    }
}
