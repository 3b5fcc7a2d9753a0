/*
 * Sprite that is set at a start point, then launched to play an animation slot, and held in place
 * once that slot finishes. Each constructor call overwrites the static SpriteBase.game that every
 * sprite shares.
 */
package unnamed;

class AimSprite extends SpriteBase
{
    Vec2 startPos;
    Vec2 currentPos;

    public float minSpeed = 12f;
    public float maxSpeed = 20f;
    public boolean launched = false;
    public float elapsed = 0f;
    public static float sharedRate = 0f;
    public float chargeTime = 0f;

    public static int sharedIndex = 0;
    public static boolean sharedFlag = false;
    public static int sharedLimit = 25;

    public AimSprite(GameMain gm)
    {
        SpriteBase.game = gm;
        startPos = new Vec2();
        currentPos = new Vec2();
    }

    /**
     * Resets both positions to the aim point and clears launched and elapsed, so a later launch
     * starts from here.
     */
    public void aimAt(float x_, float y_, int a, int b)
    {
        startPos.x = x_;
        startPos.y = y_;
        currentPos.x = x_;
        currentPos.y = y_;
        elapsed = 0;
        launched = false;
        state = a;
        slot = b;
        visible = true;
    }

    public void launch(int a, int b)
    {
        launched = true;
        state = a;
        slot = b;
        sprite.start(state, b, (int)startPos.x, (int)startPos.y);
        elapsed = 0f;
        chargeTime = 0f;
    }

    public void updateAim(float elapsed_, long times)
    {
        // elapsed_ is not used; only the millisecond count advances the slot, and a finished slot
        // is held at the current position.
        sprite.advance(times, slot);

        if(sprite.isFinished(slot))
        {
            holdAt(state, slot, position().x, position().y);
        }
    }
}
