package unnamed;

/** An actor driving one slot of its Sprite (superclass of PlayerSprite and AimSprite). */
class SpriteBase
{
    static GameMain game;

    Sprite sprite;
    int state, slot, frameIndex, playMode;
    boolean visible, stopped;
    float elapsed, offset;

    SpriteBase()
    {
        sprite = new Sprite(GameMain.graphics);
    }

    /** 1 = loop the slot's anim. */
    public void setMode(int m)
    {
        playMode = m;
        if (m == 1) {
            sprite.setMode(slot, (byte) 2);
        }
    }

    public void setState(int anim)
    {
        state = anim;
    }

    /** Starts anim state in slot at p (top-left: the anchor callers pass is 8). */
    public void placeAt(int anchor, int slot, Vec p)
    {
        this.slot = slot;
        sprite.start(state, slot, p.x, p.y);
        if (playMode == 1) {
            sprite.setMode(slot, (byte) 2);
        }
    }

    public Vec position()
    {
        return sprite.position(slot);
    }

    /** Holds the finished anim's last frame at x, y. */
    public void holdAt(int anim, int slotNumber, int x, int y)
    {
        state = anim;
        slot = slotNumber;
        Vec p = new Vec();
        p.set(x, y);
        sprite.setPosition(slotNumber, p);
        stopped = true;
    }
}
