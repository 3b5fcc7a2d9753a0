/*
 * Draws two ball paths from a fixed start to the ball's current position, recomputing flight
 * physics every frame. setup copies the start, end, physics and row limit, and must run before
 * update. While firstPass is set, update traces the whole primary path in 0.1 steps; the secondary
 * path advances one step per frame and is refired once its shadow moves above limitY.
 */
package unnamed;

class BallTracker
{
	Trajectory primaryStroke;
	Trajectory secondaryStroke;
	Physics ballMotion;

	Vec2 startPos;
	Vec2 endPos;
	float launchPitch;
	float startTime;
	int limitY;
	boolean firstPass;
	boolean held;
	final CricketScreen game;
    
	public BallTracker(CricketScreen game)
	{
        this.game = game;
		primaryStroke = new Trajectory();
		secondaryStroke = new Trajectory();

		ballMotion = new Physics();
		startPos = new Vec2();
		endPos = new Vec2();

		reset();
	}
	
	public void reset()
	{
		primaryStroke.reset();
		secondaryStroke.reset();
		launchPitch = 0f;
		startTime = 0f;
		firstPass = true;
		held = false;
	}

	/** Runs or stops both strokes. */
	public void setActive(boolean b)
	{
		primaryStroke.setRunning(b);
		secondaryStroke.setRunning(b);
	}

	public void setVisible(boolean b)
	{
		primaryStroke.setVisible(b);
		secondaryStroke.setVisible(b);
	}

	/** A negative speed holds the animated ball where it is (x, y are not used). */
	public void setVelocity(float s, float x, float y)
	{
		held = s < 0f;
	}

	/**
	 * Each value comes from Physics helpers fed by the batsman type, so a batsman change alters
	 * turn and flight pitch on the next call.
	 */
	public void updateParams()
	{
		ballMotion.targetFrame = Physics.frameFor(game.runFrame, CricketScreen.gameState.batsman.getType());
		ballMotion.targetRun = Physics.targetRun(game.runAnim.currentFrame(2), CricketScreen.gameState.batsman.getType());
		ballMotion.turn = Physics.turnFor(CricketScreen.gameState.ball.speedValue(), CricketScreen.gameState.ball.position().y, CricketScreen.gameState.batsman.getType());
		ballMotion.flightPitch = Physics.flightPitchFor(ballMotion.turn);
		ballMotion.setActive(true);
	}

	public void firePath(Trajectory target)
	{
        updateParams();
			
		Vec pos = CricketScreen.gameState.ball.position();
		// The path end follows the moving ball, so each firePath re-aims from the fixed startPos.
		endPos.set(pos.x, pos.y);

		target.fireTowards(startPos, endPos, launchPitch, 0f, ballMotion);
		target.setElapsed(startTime);
		target.setCurveEnabled(true);
		target.setSpinEnabled(true);
	}

	public void setup(Vec2 start, Vec2 end, Physics params, Shot shot, int endY)
	{
		startPos.copyFrom(start);
		endPos.copyFrom(end);
		limitY = endY;
		ballMotion.copyFrom(params);
		primaryStroke.setSize(2, 2, 1, 1);
		launchPitch = shot.startParams.flightPitch;
		startTime = shot.startTime;
		firePath(primaryStroke);
		secondaryStroke.setSize(3, 3, 1, 1);
		firePath(secondaryStroke);
		secondaryStroke.setColors(0xff0000ff, 0x00000000, 0xffffff00);

        // The game ball itself is only launched outside menus 27, 28, 29 and state 10; the drawn
        // paths are set up either way.
        if(CricketScreen.currentMenu != 27 && CricketScreen.currentMenu != 28 && CricketScreen.currentMenu != 29 && CricketScreen.state != 10)
        {
			game.ballPhysics.launchTowards(start, end, launchPitch, 0f);
        }
	}
	
	public void update(float elapsed)
	{
		updateParams();

		if(firstPass)
		{
			firePath(primaryStroke);

			// Draws every intermediate step within one frame, stopping when the path lands, stops
			// running or its shadow reaches limitY.
			while (primaryStroke.isRunning() && !primaryStroke.isLanded() && primaryStroke.shadowRect.y > limitY)
			{
				primaryStroke.update(0.1f);
				primaryStroke.draw(GameMain.graphics);
			}
		}
		
		secondaryStroke.setTimeScale(ballMotion.targetRun);

		// When paused or held, the secondary path keeps its position but is still drawn.
		if (!CricketScreen.paused && !held)
			secondaryStroke.update(0.1f);
		secondaryStroke.draw(GameMain.graphics);
		
		if(secondaryStroke.shadowRect.y < limitY)
			firePath(secondaryStroke);
	}
}
