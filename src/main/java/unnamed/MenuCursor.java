/*
 * Two animated sprites at fixed offsets inside the owner scene's layout, with a hit box for the
 * first. reset places both relative to the layout anchor and builds hit boxes relative to the
 * layout origin; advanceFrame in state 0 then reapplies the layout offset each frame, so the
 * sprites follow layout movement.
 */
package unnamed;

public class MenuCursor
{
    public Sprite primarySprite;
    public Sprite secondarySprite;

    public Vec primaryPos;
    public Vec secondaryPos;

    public Rect primaryBounds;
    public Rect secondaryBounds;

	public int primaryFrame, secondaryFrame;
	public boolean primaryHit, secondaryHit;
    final Scene owner;

    public MenuCursor(Scene owner)
    {
        this.owner = owner;
        primarySprite = new Sprite(owner.view);
        secondarySprite = new Sprite(owner.view);
        primaryPos = new Vec();
        secondaryPos = new Vec();
        primaryBounds = new Rect();
        secondaryBounds = new Rect();
        reset();
    }

    public void reset()
	{
		Rect r = null;
		
		primaryHit = false;
		secondaryHit = false;

		primaryPos.set(314, 62);
        secondaryPos.set(310, 215);

		primaryFrame = 0;
		secondaryFrame = 1;

		// Bounds are only rebuilt for a loaded sprite; otherwise the previous rectangle stays.
		// With origin (10, 20) the primary box starts at (324, 82) and takes the size of frame 0.
		if(primarySprite.isLoaded())
		{
			r = primarySprite.frameRect(0, 0);
			primaryBounds.set(owner.layout.origin.x + primaryPos.x, owner.layout.origin.y + primaryPos.y, r.width, r.height);
			primarySprite.place(0, 0, owner.layout.anchor.x + primaryPos.x, owner.layout.anchor.y + primaryPos.y, (byte)8);
		}

		if(secondarySprite.isLoaded())
		{
			r = secondarySprite.frameRect(1, 0);
			secondaryBounds.set(owner.layout.origin.x + secondaryPos.x, owner.layout.origin.y + secondaryPos.y, r.width, r.height);
			secondarySprite.place(1, 0, owner.layout.anchor.x + secondaryPos.x, owner.layout.anchor.y + secondaryPos.y, (byte)8);
		}
	}

	public boolean hitTest(Rect r)
	{
		// Only the primary box is tested; secondaryHit is never set true here.
		primaryHit = GameMain.intersects(primaryBounds, r);
		return primaryHit;
	}

	public boolean isPrimaryFinished()
	{
		return primarySprite.isFinished(primaryFrame);
	}

	public void advanceFrame(int state, long elapsed)
	{
		Vec aPos;

		switch(state)
		{
			case 0:
				primarySprite.advance(elapsed, primaryFrame);
				secondarySprite.advance(elapsed, secondaryFrame);

				aPos = primarySprite.position(primaryFrame);
				// The returned position is overwritten with offset plus the fixed position, e.g.
				// offset (5, 0) gives (319, 62).
				aPos.copy(owner.layout.offset);
				aPos.add(primaryPos);
				primarySprite.setPosition(primaryFrame, aPos);

				aPos = secondarySprite.position(secondaryFrame);
				aPos.copy(owner.layout.offset);
				aPos.add(secondaryPos);
				secondarySprite.setPosition(secondaryFrame, aPos);

				break;

			default:
				break;
		}
	}

	public void playState(int state)
	{
		switch(state)
		{
			case 0:
				primarySprite.play(primaryFrame);
				secondarySprite.play(secondaryFrame);
				break;

			default:
				break;
		}
	}
}
