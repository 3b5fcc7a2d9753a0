/*
 * Animated player sprite that snaps to a caller-supplied position each tick and reports when a
 * state 1 or 2 animation has run out.
 */
package unnamed;

class PlayerSprite extends SpriteBase
{
	boolean finished;

	public PlayerSprite(GameMain game)
	{
		SpriteBase.game = game;
		reset();
	}

	public void reset()
	{
		frameIndex = -1;
		finished = false;
		stopped = false;
		visible = true;
		state = 0;
		elapsed = 0f;
		offset = 0f;
		slot = 0;

		// Placement only happens once the sprite is loaded; playMode 1 also switches the slot to
		// mode 2.
		if(sprite.isLoaded())
		{
			sprite.place(slot, 0, 0, 0, (byte)1);

			if(playMode == 1)
				sprite.setMode(slot, (byte)2);
		}
	}

	public boolean isAnimationDone()
	{
		return sprite.isFinished(slot);
	}

	public void place(int anim, Vec offsets, int anchor, int slotNumber, int wrapMode)
	{
		setMode(wrapMode);
		setState(anim);
		placeAt(anchor, slotNumber, offsets);
	}

	public void advance(float elapsed, long milliseconds, Vec spPos)
	{
		this.elapsed += elapsed;
		sprite.advance(milliseconds, slot);

		Vec toPosition = sprite.position(slot);
		toPosition.copy(spPos);
		sprite.setPosition(slot, toPosition);

		// State 0 clears finished every tick; states 1 and 2 latch it once the slot ends, and only
		// reset clears it here.
		switch(state)
		{
			case 0:
				finished = false;
				return;

			case 1:
			case 2:
				if(sprite.isFinished(slot))
					finished = true;
				break;

			default:
				break;
		}
	}
}
