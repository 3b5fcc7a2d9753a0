package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * An animated sprite sheet. The sheet data (frame cells and animations) is read into a LayoutInfo;
 * the sheet images are frames[]. Each animation index has its own slot (slot i plays anim i unless
 * start() puts another anim in it), holding the frame shown, its time, position, anchor and mode.
 */
public class Sprite
{
    public SpriteImage[] frames;

    final Canvas view;
    int[] imageIds;
    LayoutInfo layout;

    // per anim: mode (2 = loop, else hold the last frame), cell index and time (ms) of each frame
    byte[] animModes;
    short[][] animCells;
    short[][] animTimes;

    // per slot
    int[] slotAnim, slotFrame, slotX, slotY;
    long[] slotMs;
    byte[] slotMode, slotAnchor;
    boolean[] slotDone;

    boolean active, visible;

    public Sprite(Canvas view)
    {
        this.view = view;
    }

    public boolean isLoaded()
    {
        return layout != null;
    }

    /** Data from dataId, image from imageId. */
    public void loadSheets(int dataId, int imageId)
    {
        loadSheet(imageId);
        loadBaseSheet(dataId);
    }

    /** (Re)loads the single sheet image imageId; the data is kept. */
    public void loadSheet(int imageId)
    {
        imageIds = new int[]{imageId};
        loadImages();
    }

    /** Several sheet images (Cell.img indexes them); (re)loads them. */
    public void setVertexFormat(Vertex v)
    {
        imageIds = v.ids;
        loadImages();
    }

    private void loadImages()
    {
        frames = new SpriteImage[imageIds.length];
        for (int i = 0; i < imageIds.length; i++) {
            frames[i] = new SpriteImage();
            frames[i].load(imageIds[i], null);
        }
    }

    /**
     * Reads the sheet data: s16 frameWidth, frameHeight, originX, originY, paddingX, paddingY;
     * s16 nCells, then per cell byte img, s16 x, y, w, h (nCells 0: a grid of frameWidth x
     * frameHeight cells with padding over image 0); byte nAnims, then per anim byte mode, byte n,
     * n x (s16 cell, s16 ms). The images are loaded first.
     */
    public void loadBaseSheet(int dataId)
    {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(ResourceUtil.readEntry(dataId)));
        StreamReader reader = new StreamReader();
        LayoutInfo info = new LayoutInfo();

        info.frameWidth = reader.readShort(in);
        info.frameHeight = reader.readShort(in);
        info.originX = reader.readShort(in);
        info.originY = reader.readShort(in);
        info.paddingX = reader.readShort(in);
        info.paddingY = reader.readShort(in);

        int n = reader.readShort(in);
        if (n == 0) {
            int stepX = info.frameWidth + info.paddingX;
            int stepY = info.frameHeight + info.paddingY;
            int cols = (frames[0].width + info.paddingX) / stepX;
            int rows = (frames[0].height + info.paddingY) / stepY;
            info.cells = new Cell[cols * rows];
            for (int i = 0; i < info.cells.length; i++) {
                Cell c = new Cell();
                c.img = 0;
                c.x = (i % cols) * stepX;
                c.y = (i / cols) * stepY;
                c.w = info.frameWidth;
                c.h = info.frameHeight;
                info.cells[i] = c;
            }
        } else {
            info.cells = new Cell[n];
            for (int i = 0; i < n; i++) {
                Cell c = new Cell();
                c.img = reader.readByte(in);
                c.x = reader.readShort(in);
                c.y = reader.readShort(in);
                c.w = reader.readShort(in);
                c.h = reader.readShort(in);
                info.cells[i] = c;
            }
        }

        int anims = reader.readByte(in) & 0xFF;
        animModes = new byte[anims];
        animCells = new short[anims][];
        animTimes = new short[anims][];
        for (int a = 0; a < anims; a++) {
            animModes[a] = reader.readByte(in);
            int count = reader.readByte(in) & 0xFF;
            animCells[a] = new short[count];
            animTimes[a] = new short[count];
            for (int f = 0; f < count; f++) {
                animCells[a][f] = reader.readShort(in);
                animTimes[a][f] = reader.readShort(in);
            }
        }

        slotAnim = new int[anims];
        slotFrame = new int[anims];
        slotX = new int[anims];
        slotY = new int[anims];
        slotMs = new long[anims];
        slotMode = new byte[anims];
        slotAnchor = new byte[anims];
        slotDone = new boolean[anims];
        for (int i = 0; i < anims; i++) {
            slotAnim[i] = i;
            slotMode[i] = animModes[i];
            slotAnchor[i] = 8;
        }
        layout = info;
    }

    /**
     * Recolours the kit image imageId (section 0 of its pack) for team 0..13 and puts it in
     * frames[]. kind 0 = striker (renderImageQ), 1 = bowler (renderImageR), 2 = fielders (renderImageT).
     */
    public void recolour(int imageId, int team, int kind)
    {
        PngPaletteLoader loader = new PngPaletteLoader();
        Image image;
        if (kind == 0) {
            loader.renderImageQ(imageId, team);
            image = loader.imageQ;
        } else if (kind == 1) {
            loader.renderImageR(imageId, team);
            image = loader.imageR;
        } else {
            loader.renderImageT(imageId, team);
            image = loader.imageT;
        }
        for (int i = 0; i < imageIds.length; i++) {
            if (imageIds[i] == imageId) {
                frames[i].setImage(image);
            }
        }
    }

    private void set(int slot, int anim, int frame, int x, int y, byte anchor)
    {
        slotAnim[slot] = anim;
        slotFrame[slot] = frame;
        slotMs[slot] = 0;
        slotX[slot] = x;
        slotY[slot] = y;
        slotAnchor[slot] = anchor;
        slotMode[slot] = animModes[anim];
        slotDone[slot] = false;
        active = true;
        visible = true;
    }

    /** Shows frame f of anim a (in slot a) at x, y, top-left. */
    public void place(int a, int f, int x, int y)
    {
        set(a, a, f, x, y, (byte) 8);
    }

    /** As place(a,f,x,y), aligned by anchor: 2 vertical centre, 4 bottom, 0x10 right, 0x20 horizontal centre. */
    public void place(int a, int f, int x, int y, byte anchor)
    {
        set(a, a, f, x, y, anchor);
    }

    /** Plays anim from its first frame in the given slot at x, y. */
    public void start(int anim, int slot, int x, int y)
    {
        set(slot, anim, 0, x, y, (byte) 8);
    }

    /** Moves slot i on by ms: loops (mode 2) or holds the last frame. Only while active. */
    public void advance(long ms, int i)
    {
        if (!active) {
            return;
        }
        short[] times = animTimes[slotAnim[i]];
        slotMs[i] += ms;
        while (slotMs[i] >= times[slotFrame[i]]) {
            slotMs[i] -= times[slotFrame[i]];
            if (slotFrame[i] + 1 < times.length) {
                slotFrame[i]++;
            } else {
                slotDone[i] = true;
                if (slotMode[i] != 2) {
                    slotMs[i] = 0;
                    break;
                }
                slotFrame[i] = 0;
            }
        }
    }

    /** True once slot i has played one full pass since it was placed. */
    public boolean isFinished(int i)
    {
        return slotDone[i];
    }

    /** Draws slot i's frame into the view, if visible. */
    public void play(int i)
    {
        if (!visible) {
            return;
        }
        Cell c = layout.cells[animCells[slotAnim[i]][slotFrame[i]]];
        int x = slotX[i] - layout.originX;
        int y = slotY[i] - layout.originY;
        byte anchor = slotAnchor[i];
        if ((anchor & 0x20) != 0) {
            x -= c.w >> 1;
        } else if ((anchor & 0x10) != 0) {
            x -= c.w;
        }
        if ((anchor & 2) != 0) {
            y -= c.h >> 1;
        } else if ((anchor & 4) != 0) {
            y -= c.h;
        }
        view.drawImage(frames[c.img], x, y, c.x, c.y, c.w, c.h, 0, 0);
    }

    public int frameCount(int a)
    {
        return animCells[a].length;
    }

    public int currentFrame(int i)
    {
        return slotFrame[i];
    }

    /** The sheet rectangle of frame f of anim a. */
    public Rect frameRect(int a, int f)
    {
        Cell c = layout.cells[animCells[a][f]];
        Rect r = new Rect();
        r.set(c.x, c.y, c.w, c.h);
        return r;
    }

    public void setMode(int i, byte mode)
    {
        slotMode[i] = mode;
    }

    /** A copy of slot i's position. */
    public Vec position(int i)
    {
        Vec p = new Vec();
        p.set(slotX[i], slotY[i]);
        return p;
    }

    public void setPosition(int i, Vec p)
    {
        slotX[i] = p.x;
        slotY[i] = p.y;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean b)
    {
        active = b;
    }

    public void setVisible(boolean b)
    {
        visible = b;
    }
}
