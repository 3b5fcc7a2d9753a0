package unnamed;

class BallTracker
{
	Trajectory primaryStroke;
	Trajectory secondaryStroke;
	Physics ballMotion;

	Vec2 startPos;
	Vec2 endPos;
	float startScale;
	float endScale;
	int limitY;
	boolean firstPass;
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
		startScale = 0f;
		endScale = 0f;
		firstPass = true;
	}

	public void updateParams()
	{
		ballMotion.speed = Physics.frameValue(game.runFrame, CricketScreen.gameState.config.getType());
		ballMotion.drag = Physics.timeValue(game.runAnim.frameAt(2), CricketScreen.gameState.config.getType());
		ballMotion.angle = Physics.angleValue(CricketScreen.gameState.ball.getSpeed(), CricketScreen.gameState.ball.getPosition().y, CricketScreen.gameState.config.getType());
		ballMotion.scale = Physics.scaleFactor(ballMotion.angle);
		ballMotion.setActive(true);
	}

	public void drawPath(Trajectory target)
	{
        updateParams();
		Vec pos;
		
		pos = null;
			
		pos = CricketScreen.gameState.ball.getPosition();
		endPos.set(pos.x, pos.y);
		pos = null;

		target.fireTowards(startPos, endPos, startScale, 0f, ballMotion);
		target.setElapsed(endScale);
		target.setCurveEnabled(true);
		target.setSpinEnabled(true);
	}

	public void setup(Vec2 start, Vec2 end, Physics params, Shot shot, int endY)
	{
		startPos.set(start);
		endPos.set(end);
		limitY = endY;
		ballMotion.copyFrom(params);
		primaryStroke.setSize(2, 2, 1, 1);
		startScale = shot.startParams.scale;
		endScale = shot.endScale;
		drawPath(primaryStroke);
		secondaryStroke.setSize(3, 3, 1, 1);
		drawPath(secondaryStroke);
		secondaryStroke.setColors(0xff0000ff, 0x00000000, 0xffffff00);

        if(CricketScreen.currentMenu != 27 && CricketScreen.currentMenu != 28 && CricketScreen.currentMenu != 29 && CricketScreen.state != 10)
        {
			game.shotRenderer.renderPath(start, end, startScale);
        }
	}
	
	public void update(float elapsed)
	{
		updateParams();

		if(firstPass)
		{
			drawPath(primaryStroke);

			while (primaryStroke.shadowRect.y > limitY)
			{
				primaryStroke.update(0.1f);
				primaryStroke.draw(GameMain.canvas);
			}
		}
		
		secondaryStroke.setTimeScale(ballMotion.drag);

		if (!CricketScreen.paused)
			secondaryStroke.update(0.1f);
		secondaryStroke.draw(GameMain.canvas);
		
		if(secondaryStroke.shadowRect.y < limitY)
			drawPath(secondaryStroke);
	}
}
