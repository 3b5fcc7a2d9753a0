package unnamed;

/** @file Trajectory
  * Simulates the flight, bounces and roll of a projectile, predicts where it
  * comes to rest, and lays out the ball and shadow rectangles for drawing.
  * World positions are converted to screen positions with toVec2() and back
  * with toVec3().
  */
public class Trajectory 
{
  // public interface
  public Rect ballRect;        //< projectile ball dimensions
  public Rect shadowRect;      //< visible projectile shadow dimensions

  // ball/shadow visibility
  private int bounceCount;     //< number of projectile bounces
  private boolean landed;      //< current bounce resting on ground
  private boolean curveEnabled;//< keep bouncing or spinning after landing
  private boolean trailEnabled;//< show previous ball positions
  private boolean running;     //< flight simulation ongoing
  private boolean visible;     //< can be drawn

  // trail effect: shows the ball's last few positions
  private Vec2[] trail;        //< recent positions, newest first
  private int trailCounter;    //< steps until the next trail sample
  private int ballColor;       //< ball color
  private int shadowColor;     //< shadow color
  private int trailColor;      //< trail effect color

  // end-results
  private float range;         //< estimated total range
  private float energy;        //< energy initially transferred  

  // ball/shadow geometry
  private int maxWidth;        //< initial ball/shadow size
  private int maxHeight;
  private int minWidth;
  private int minHeight;
  private float heightRatio;   //< proportion of maximum size
  private float scaledSize;    //< largest dimension * heightRatio
  private static float referenceScale;

  // launch values
  private float launchSpeed;   //< launch speed
  private float planarSpeed;   //< horizontal component of launchSpeed
  private float verticalSpeed; //< vertical component of launchSpeed
  private float velocityX;     //< x component of planarSpeed
  private float velocityY;     //< y component of planarSpeed
  private float heading;       //< degrees
  private float pitch;         //< degrees above the ground
  private float elapsed;       //< current time (seconds)
  private float airTime;       //< total time since firing
  private float duration;      //< number of seconds until bounce
  private float halfDuration;  //< midpoint in seconds

  // simulation parameters
  private float speedScale;    //< horizontal speed damping [0.3 - 1.0]
  private float dampening;     //< energy kept per bounce [0.2 - 0.7]
  private float timeScale;     //< time multiplier per update [3 - 9]
  private float restTime;      //< predicted time at which the ball comes to rest

  private SpinEffect spinEffect; //< spin applied at landing
  private Vec2 position;       //< position in the 2D space
  private Vec2 landingPoint;   //< landing point in the 2D space
  private Vec2 target;         //< launch point in the 2D space
  private Vec2 screenVelocity; //< ball rect movement in the last step
  private Vec2 predicted;      //< predicted resting point in 2D
  private Vec3 state;          //< position in the 3D world
  private Vec3 launchState;    //< landing position in the 3D world
  private Vec3 origin;         //< launch point in the 3D world
  private Vec3 stepDelta;      //< world movement in the last step
  private Vec3 simState;       //< temp for simulation

  public Trajectory() 
  {
    spinEffect = new SpinEffect();
    position           = new Vec2();
    landingPoint       = new Vec2();
    target             = new Vec2();
    screenVelocity     = new Vec2();
    predicted          = new Vec2();
    state              = new Vec3();
    launchState        = new Vec3();
    origin             = new Vec3();
    stepDelta          = new Vec3();
    simState           = new Vec3();
    ballRect           = new Rect();
    shadowRect         = new Rect();
    trail = new Vec2[3];
    for (int i = 0; i < 3; i++)
      trail[i] = new Vec2();
    reset();
  }
  
  /** @return {int} bounce counter */
  public int getBounceCount() { 
    return bounceCount;
  }
  
  /** @return {float} flight time in s */
  public float getAirTime() {
    return airTime;
  }

  /** @return {float} the ball's pace: its time multiplier per update [3 - 9] */
  public float speed() {
    return timeScale;
  }

  public float getDuration() {
    return duration;
  } 

  public float getElapsed() {
    return elapsed;
  }

  public float getHeight() {
    return state.z;
  }

  /** @return {float} predicted time at which the ball comes to rest */
  public float getRestTime() {
    return restTime;
  }

  /** @return {bool} whether the ball is currently on the ground */
  public boolean isLanded() {
    return landed;
  }

  /** @return {bool} whether the simulation is running */
  public boolean isRunning() {
    return running;
  }

  /** @return {bool} whether the ball and shadow are drawable */
  public boolean isVisible() {
    return visible;
  }

  /** Place the launch origin at the given coordinates.
    * @param x,y {float} screen pixels
    */
  public void setTarget(float x, float y) {
    target.x = x;
    target.y = y; 
    origin = toVec3(target);
  }

  /** Set the launch point.
    * @param p {Vec2} screen pixels 
    */
  public void setTargetPoint(Vec2 p) {
    target.copyFrom(p); 
    origin = toVec3(target);
  }

  /** @copy {Vec2} of the ball's position (rounded) */
  public Vec2 getPosition() {
    Vec2 p = new Vec2(); 
    p.x = MathHelper.round(position.x); 
    p.y = MathHelper.round(position.y); 
    return p;
  }

  /** @return {Vec2} copy of the launch point */
  public Vec2 getTargetCopy() {
    Vec2 p = new Vec2(); 
    p.copyFrom(target);
    return p;
  }

  /** @return {Vec2} location reached when landing */
  public Vec2 getLandingPoint() {
    Vec2 p = new Vec2(); 
    p.x = MathHelper.round(landingPoint.x); 
    p.y = MathHelper.round(landingPoint.y); 
    return p;
  }

  /** Set the launch speed and derive its components.
    * @param s {float} launch speed
    */
  public void setSpeed(float s) {
    launchSpeed = s;
    planarSpeed = launchSpeed * MathHelper.cos(pitch);
    verticalSpeed = launchSpeed * MathHelper.sin(pitch);
    velocityX = planarSpeed * MathHelper.cos(heading);
    velocityY = planarSpeed * MathHelper.sin(heading);
  }

  /** Set firing angles.*/
  public void setAngles(float pitch_, float heading_) {
    if (pitch_ < 0.05F) 
      pitch_ = 0.0F;
    else if (pitch_ > 84.85F) 
      pitch_ = 85.0F;
    if (heading_ > 359.85F) 
      heading_ -= 360.0F;
    pitch = pitch_;
    heading = heading_;
  }

  public void reset() 
  {
    running = false;
    visible = false;
    elapsed = 0.0F;
    airTime = 0.0F;
    duration = 0.0F;
    restTime = 0.0F;
    energy = 0.0F;
    range = 0.0F;
    bounceCount = 0;
    spinEffect.reset();
    position.reset();
    state.reset();
    landingPoint.reset();
    launchState.reset();
    target.reset();
    origin.reset();
    screenVelocity.reset();
    stepDelta.reset();
    predicted.reset();
    simState.reset();
    landed = false;
    setTrailEnabled(false);
    setCurveEnabled(false);
    setTarget(0.0F, 0.0F);
    setSpeed(0.0F);
    setAngles(0.0F, 0.0F);
    setSize(4, 4, 1, 1);
    updateScale();
    setDampening(0.4F);
    setSpeedScale(0.75F);
    setTimeScale(3.0F);
    ballRect.set(0, 0, 4, 4);
    clearTrail();
    ballColor   = 0xFFFFFFFF;
    shadowColor = 0xFF000000;
    trailColor  = 0xFFE3E3E3;
  }

  /** Set all colors, ignoring args that are 0.*/
  public void setColors(int ball, int shadow, int trail_) 
  {
    if (ball != 0) 
      ballColor = ball;
    if (shadow != 0) 
      shadowColor = shadow;
    if (trail_ != 0)
      trailColor = trail_; 
  }

  /** Launch the projectile from the current launch point.
    * @param s {float} speed
    * @param p {float} pitch in degrees (0.0 to 85.0)
    * @param h {float} heading in degrees (0.0 to 360)
    * @param t {float} start time
    */
  public void launch(float s, float p, float h, float t) 
  {
    elapsed = 0.0F;
    duration = 0.0F;
    landed = false;
    position.reset();
    state.reset();
    launchState.reset();
    landingPoint.reset();
    screenVelocity.reset();
    stepDelta.reset();
    if (trailEnabled) 
      clearTrail(); 
    setAngles(p, h);
    setSpeed(s);
    duration = MathHelper.abs(verticalSpeed * 0.2F * 2.0F * 0.5F);
    halfDuration = duration * 0.5F;
    if (t >= 0.05F && t <= duration) {
      elapsed = t;
      airTime = elapsed;
    }
    energy = verticalSpeed * verticalSpeed * 0.25F * 0.2F;
    launchState.x = velocityX * duration;
    launchState.y = velocityY * duration;
    launchState.z = 0.0F;
    launchState.add(origin);
    landingPoint = toVec2(launchState);
    state = stateAt(t);
    position = toVec2(state);
    range = rangeFor(launchSpeed, pitch, heading);
    ballRect.set(0, 0, maxWidth, maxHeight);
    updateScale();
    layoutRect(shadowRect);
    ballRect.x = (int) MathHelper.round(position.x);
    ballRect.y = (int) MathHelper.round(position.y);
  }

  /** Fire the projectile without spin and predict where it comes to rest.
    * @param s {float} launch speed
    * @param p {float} launch pitch: angle with the ground
    * @param h {float} launch heading
    * @param t {float} start time
    */
  public void fire(float s, float p, float h, float t) 
  {
    airTime = 0.0F;
    bounceCount = 0;
    spinEffect.reset();
    setSpeedScale(0.75F);
    setDampening(0.4F);
    launch(s, p, h, t);
    simulate();
  }

  /** Fire the projectile with speed depending on its target.
    * @param p {Vec2} source
    * @param t {Vec2} target
    * @param h {float} desired pitch
    */
  public void launchTowards(Vec2 p, Vec2 t, float h, float startTime) 
  {
    setTarget(p.x, p.y);
    Vec3 tWorld = toVec3(p);
    Vec3 ptWorld = toVec3(t);
    float launchDistance = distance3D(tWorld, ptWorld);
    float launchHeading = angleBetween(tWorld, ptWorld); 
    float launchSpeed = speedFor(launchDistance, h);
    if (CricketScreen.gameState.engine.mode == GameEngine.ZOOMED_MODE) {
      launchSpeed *= CricketScreen.zoomScale;
    }
    fire(launchSpeed, h, launchHeading, startTime);
  }
  
  /** Fire the projectile with optional spin, depending on its target.
    * @param p {Vec2} source
    * @param t {Vec2} target
    * @param h {float} desired pitch
    * @param e {SpinEffect} optional spin
    */
  public void fireTowards(Vec2 p, Vec2 t, float h, float startTime, SpinEffect e) 
  {  
    setTarget(p.x, p.y);
    Vec3 tWorld = toVec3(p);
    Vec3 ptWorld = toVec3(t);
    float launchDistance = distance3D(tWorld, ptWorld);
    float launchHeading = angleBetween(tWorld, ptWorld); 
    float launchSpeed = speedFor(launchDistance, h);
    fireFrom(p, launchSpeed, h, launchHeading,
      startTime, e);
  }

  /** Fire the projectile with optional spin.
    * @param p {Vec2} source
    * @param s {float} speed the projectile starts with
    * @param p2 {float} desired pitch
    * @param h {float} desired heading
    * @param startTime {float} fast-forward simulation
    * @param e {SpinEffect} optional spin
    */
  public void fireFrom(Vec2 p, float s, float p2, float h, 
    float startTime, SpinEffect e) 
  {
    airTime = 0.0F;
    bounceCount = 0;
    spinEffect.copyFrom(e);
    setSpeedScale(0.75F);
    setDampening(0.4F);
    setTrailEnabled(spinEffect.showTrail);
    setTarget(p.x, p.y);
    launch(s, p2, h, startTime);
    simulate();
  }

  /** Advance the animation.
    * @param s {float} time step, multiplied by the time scale
    */
  public void update(float s) 
  {
    if (running == false) 
      return;
    // simulate a free-flight iteration and transfer new parameters
    s *= timeScale;
    elapsed += s; 
    if (landed == false) 
      airTime += s; 
    if (landed == false && elapsed >= duration) {
      airTime -= elapsed - duration; 
      elapsed = duration;
      landed = true;
      state.copyFrom(launchState);
      position.copyFrom(landingPoint);
      screenVelocity.reset();
      stepDelta.reset();
      updateScale();
      if (trailEnabled)
        clearTrail();
      ballRect.x = (int) MathHelper.round(position.x);
      ballRect.y = (int) MathHelper.round(position.y);
      bounceCount++;
    }
    if (landed == false) {
      screenVelocity.set(ballRect.x, ballRect.y);
      stepDelta.copyFrom(state);
      // ballistic position at the elapsed time
      state.x = velocityX * elapsed;
      state.y = velocityY * elapsed;
      state.z = verticalSpeed * elapsed - 5.0F * elapsed * elapsed;
      state.add(origin);
      position = toVec2(state);
      stepDelta.x = state.x - stepDelta.x;
      stepDelta.y = state.y - stepDelta.y;
      stepDelta.z = state.z - stepDelta.z;
      ballRect.x = (int) MathHelper.round(position.x);
      ballRect.y = (int) MathHelper.round(position.y);
      screenVelocity.x = ballRect.x - screenVelocity.x;
      screenVelocity.y = ballRect.y - screenVelocity.y;
      if (trailEnabled)
        recordTrail(position);
    }
    // if instructed, deflect flight path, adjust bounce and energy retention
    if (curveEnabled == true && landed == true) {
      if (spinEffect.isActive()) {
        float deflection = spinEffect.heading * (pitch * 0.0085F);
        spinEffect.heading = heading + deflection;
        setAngles(spinEffect.pitch, spinEffect.heading);
        if (spinEffect.speed > 0.59F) {
          setTargetPoint(landingPoint);
          launchSpeed = spinEffect.speed;
          launch(launchSpeed, pitch, heading, 0.0F);
        }
        else
        {
          landed = true;
        }
        spinEffect.reset();
      }
      else
      {
        bounce();
      }
    }
    layoutRect(shadowRect);
  }

  /** Draw the shadow, the ball and, if enabled, the trail into the canvas. */
  public void draw(Canvas c) 
  {
    if (visible == false) 
      return;
    Rect dest = new Rect();
    dest.set(shadowRect.x - (shadowRect.width >> 1),
      shadowRect.y - (shadowRect.height >> 1), shadowRect.width, shadowRect.height);
    c.drawRect(dest, shadowColor, true);
    dest.set(ballRect.x - (ballRect.width >> 1), ballRect.y - (ballRect.height >> 1),
      ballRect.width, ballRect.height);
    c.drawRect(dest, ballColor, true);
    if (trailEnabled)
      drawTrail(c);
  }

  /* Draw a maximum of 3 instances of the ball flying. */
  public void drawTrail(Canvas c) 
  {
    Rect dest = new Rect();
    dest.set(0, 0, ballRect.width, ballRect.height);
    for (int i = 0; i < 3; i++) {
      if (trail[i].x < 0.005F) 
        continue; // empty slot
      dest.x = (int) trail[i].x;
      dest.y = (int) trail[i].y;
      c.drawRect(dest, trailColor, true);
    }
  }

  /** Convert a screen point to a world point on the ground.
    * @param c {Vec2} screen point
    * @return {Vec3} matching world point (height 0)
    */
  public static Vec3 toVec3(Vec2 c) 
  {
    Vec3 r = new Vec3();
    r.x = c.x + c.y;
    r.y = -(c.y * 1.41421F);
    r.z = 0.0F;
    return r;
  }
  
  /** Project a world point onto the screen.
    * @param s {Vec3} world point
    * @return {Vec2} matching screen point
    */
  public static Vec2 toVec2(Vec3 s) 
  {
    float H = 0.0F;
    Vec2 r = new Vec2();
    H = s.y * 0.70711F;
    r.x = s.x + H;
    r.y = -(H + s.z);
    return r;
  }

  /** @return {float} ground distance between two world points. */
  public static float distance3D(Vec3 c1, Vec3 c2) 
  {
    float h = 0.0F;
    h = c2.x - c1.x;
    float j = c2.y - c1.y;
    float k = 0.0F;
    return MathHelper.sqrt(h * h + j * j + k * k);
  }
  
  /** @return {float} 2D distance between two points. */
  public static float distance2D(Vec2 c1, Vec2 c2) 
  {
    float h = 0.0F;
    h = c2.x - c1.x;
    float j = c2.y - c1.y;
    return MathHelper.sqrt(h * h + j * j);
  }

  /** @return {float} distance covered by one flight.
    * @param s {float} fired speed,
    * @param p {float} pitch (degrees),
    * @param h {float} heading (degrees) does not impact range
    */
  public static float rangeFor(float s, float p, float h) 
  {
    float t = 0.0F;
    float rx = 0.0F, ry = 0.0F;
    t = s * MathHelper.cos(p);
    rx = t * MathHelper.cos(h);
    ry = t * MathHelper.sin(h);
    t = MathHelper.abs(s * MathHelper.sin(p) * 0.2F);
    rx *= t;
    ry *= t;
    return MathHelper.sqrt(rx * rx + ry * ry);
  }

  /** @return {float} heading in degrees from o to p in world space.
    * @param o {Vec3} origin
    * @param p {Vec3} target
    */
  public static float angleBetween(Vec3 o, Vec3 p) 
  {
    float j = 0.0F, k = 0.0F;
    j = p.x - o.x;
    k = p.y - o.y;
    if (MathHelper.abs(j) > 0.05F || MathHelper.abs(k) > 0.05F) {
      float heading = MathHelper.toDegrees(MathHelper.atan(k / j));
      if (p.y > o.y) {
        if (heading <= 0.05F) 
          heading += 180.0F;
      }
      else if (p.y < o.y && heading >= 0.05F) 
        heading += 180.0F;
      if (heading == 0.0F && o.x > p.x) 
        heading += 180.0F;
      return heading;
    }
    return 0.0F;
  }

  /** @return {float} angle in degrees from o to p in screen space.
    * @param o {Vec2} origin
    * @param p {Vec2} target
    */
  public static float signedAngle(Vec2 o, Vec2 p) 
  {
    float j = 0.0F, k = 0.0F;
    j = p.x - o.x;
    k = p.y - o.y;
    if (MathHelper.abs(j) > 0.05F || MathHelper.abs(k) > 0.05F) {
      float heading = -MathHelper.toDegrees(MathHelper.atan(k / j));
      if (p.y > o.y) {
        if (heading <= 0.05F) 
          heading += 360.0F;
        else if (heading > 0.05F) 
          heading += 180.0F;
      }
      else if (p.y < o.y && heading <= 0.05F) 
        heading += 180.0F;
      if (heading == 0.0F && o.x > p.x) 
        heading += 180.0F;
      return heading;
    }
    return 0.0F;
  }

  /** @return {float} speed needed to hit a target.
    * @param d {float} target distance,
    * @param p {float} pitch (degrees).
    */
  public static float speedFor(float d, float p) 
  {
    float t = 0.0F;
    t = d * 10.0F / MathHelper.sin(2.0F * p);
    return MathHelper.sqrt(t);
  }

  /** @return {float} launch speed that reaches a given height
      * at a given pitch.*/
  public static float speedForHeight(float s, float p) 
  {
    float r = MathHelper.sin(p), t = 0.0F;
    t = 5.0F * s;
    return 2.0F * MathHelper.sqrt(t) / r;
  }

  /** Predict where the ball comes to rest after its bounces. */
  public void simulate() 
  {
    predicted.reset();
    simState.reset();
    restTime = duration;
    simState.copyFrom(launchState);
    predicted.copyFrom(landingPoint);
    if (curveEnabled == false) {
      predicted.x = MathHelper.round(predicted.x);
      predicted.y = MathHelper.round(predicted.y);
      simState.x = MathHelper.round(simState.x);
      simState.y = MathHelper.round(simState.y);
      return;
    }
    float h = heading, p = pitch, e = energy;
    SpinEffect s = new SpinEffect();
    s.copyFrom(spinEffect);
    if (s.isActive()) {
      float deflection = s.heading * (p * 0.0085F);
      s.heading = h + deflection;
      h = s.heading;
      p = s.pitch;
      e = energyAt(s.speed, p);
    }
    float r = MathHelper.sin(p);
    float ry = 20.0F / (r * r);
    float sx = MathHelper.cos(p) * MathHelper.cos(h);
    float sy = MathHelper.cos(p) * MathHelper.sin(h);
    float dy = 0.0F;
    while (e > 0.005F) {
      if (s.isActive()) {
        dy = s.speed;
        s.reset();
      }
      else {
        e *= dampening;
        dy = MathHelper.sqrt(ry * e);
      }
      float step = MathHelper.abs(dy * r * 0.2F);
      restTime += step;
      simState.x += dy * sx * step;
      simState.y += dy * sy * step;
      simState.z = 0.0F;
    }
    predicted = toVec2(simState);
    predicted.x = MathHelper.round(predicted.x);
    predicted.y = MathHelper.round(predicted.y);
    simState.x = MathHelper.round(simState.x);
    simState.y = MathHelper.round(simState.y);
  }

  /** Record the predicted path as [x, y, time] rows.
    * @param fx {float[][]} result [n,3]
    */
  public void fillPath(float[][] fx) 
  {
    int i = 0;
    predicted.reset();
    simState.reset();
    restTime = duration;
    simState.copyFrom(launchState);
    predicted.copyFrom(landingPoint);
    fx[0][0] = predicted.x;
    fx[0][1] = predicted.y;
    fx[0][2] = restTime;
    i++;
    if (curveEnabled == false) {
      predicted.x = MathHelper.round(predicted.x);
      predicted.y = MathHelper.round(predicted.y);
      simState.x = MathHelper.round(simState.x);
      simState.y = MathHelper.round(simState.y);
      return;
    }
    float h = heading, p = pitch, e = energy;
    SpinEffect s = new SpinEffect();
    s.copyFrom(spinEffect);
    if (s.isActive()) {
      float deflection = s.heading * (p * 0.0085F);
      s.heading = h + deflection;
      h = s.heading;
      p = s.pitch;
      e = energyAt(s.speed, p);
    }
    float r = MathHelper.sin(p);
    float ry = 20.0F / (r * r);
    float sx = MathHelper.cos(p) * MathHelper.cos(h);
    float sy = MathHelper.cos(p) * MathHelper.sin(h);
    float dy = 0.0F;
    while (i < fx.length && e > 0.005F) {
      if (s.isActive()) {
        dy = s.speed;
        s.reset();
      }
      else {
        e *= dampening;
        dy = MathHelper.sqrt(ry * e);
      }
      float step = MathHelper.abs(dy * r * 0.2F);
      restTime += step;
      simState.x += dy * sx * step;
      simState.y += dy * sy * step;
      simState.z = 0.0F;
      Vec2 p2 = toVec2(simState);
      fx[i][0] = p2.x;
      fx[i][1] = p2.y;
      fx[i][2] = restTime;
      i++;
    }
    predicted = toVec2(simState);
    predicted.x = MathHelper.round(predicted.x);
    predicted.y = MathHelper.round(predicted.y);
    simState.x = MathHelper.round(simState.x);
    simState.y = MathHelper.round(simState.y);
  }

  /** @return {Vec2} copy of the predicted resting point */
  public Vec2 getPredictedLanding()
  {       
    Vec2 p = new Vec2();
    p.copyFrom(predicted);
    return p;
  } 
  
  /** @return {float} the trajectory's peak height.*/
  public static float energyAt(float s, float p) {
      float r = MathHelper.sin(p), t = 0.0F;
      t = s * r;
      return t * t * 0.25F * 0.2F;
  }

  /** @return {float} height at a given time. */
  public static float heightAt(float t, float s, float p) 
  {
    float r = MathHelper.sin(p), t2 = 0.0F;
    t2 = s * r;
    return (t >= t2 * 0.2F || t < 0.05F) ? 0.0F :
        t2 * t - 5.0F * t * t;
  }
  
  /** Relaunch from the landing point with damped energy, or come to rest
    * if too little speed is left. */
  public void bounce() 
  {
    float newSpeed = speedForHeight(energy * dampening, pitch);
    if (newSpeed > 0.59F) {
      setTargetPoint(landingPoint);
      launchSpeed = newSpeed;
      launch(launchSpeed, pitch, heading, 0.0F);
      return;
    }
    landed = true;
  }

  /** Enable or disable the spin effect. */
  public void setSpinEnabled(boolean flag) { 
    spinEffect.setEnabled(flag);

  }
  
  /** Keep the ball bouncing or spinning after it lands. */
  public void setCurveEnabled(boolean flag) { 
    curveEnabled = flag; 
  }

  /** Show a trail of the ball */  
  public void setTrailEnabled(boolean flag) { 
    trailEnabled = flag;
  }
  public void setRunning(boolean running_) { 
    running = running_; 
  }
  public void setVisible(boolean visible_) { 
    visible = visible_; 
  }
  
  /** Recompute the scale factor to apply to ball and shadow. */
  public void updateScale() 
  {    
    shadowRect.set(0, 0, maxWidth, maxHeight);
    referenceScale = energyAt(70.0F, 85.0F);
    heightRatio = 0.0F;
    scaledSize = 0.0F;
  }

  /** Set the initial ball/shadow dimension. */
  public void setDefaultSize() {
    maxWidth = 4;
    maxHeight = 4;
    minWidth = 1;
    minHeight = 1;
  }
  
  /** Set the initial ball/shadow dimension.
    * @param wl {int} largest dimension
    * @param hl {int} 
    * @param ws {int} shortest dimension
    * @param hs {int} 
    */
  public void setSize(int wl, int hl, int ws, int hs) 
  {
    maxWidth = wl;
    maxHeight = hl;
    minWidth = ws;
    minHeight = hs;
  }

  /** @return {float} value deduced from the reference scale unit. */
  public static float scaleOf(float value) { 
    return value / referenceScale;
  }
  
  /** Size and place a rectangle from the current height and position.
    * @param r {Rect} ball or shadow rectangle
    */
  public void layoutRect(Rect r) 
  {
    heightRatio = scaleOf(state.z);
    scaledSize = maxWidth * heightRatio;
    if (elapsed <= halfDuration)
      r.width = maxWidth - (int) MathHelper.round(scaledSize);
    else
      r.width = maxWidth - (int) MathHelper.round(scaledSize);
    if (r.width < minWidth) 
      r.width = minWidth;
    else if (r.width > maxWidth) 
      r.width = maxWidth;
    r.height = r.width;
    r.x = (int) MathHelper.round(position.x);
    r.y = (int) MathHelper.round(position.y + state.z);
  }
       
  /** @return {float} time at which a given height is reached
    * @param h {float} height to reach
    * @param s {float} launch speed
    * @param p {float} launch pitch in degrees
    * @param f {bool} false for the earlier time, true for the later one
    */
  public static float quadraticRoot(float h, float s, float p, boolean f) 
  {
    float h2 = s * MathHelper.sin(p), t = 0.0F;
    t = h2 * 0.2F * 0.5F;
    float d = h2 * t - 5.0F * t * t;
    if (h > d) 
      return 0.0F;
    float t2 = MathHelper.sqrt(t * t - h * 0.2F);
    return !f ? t - t2 : t + t2;
  }
  
  /** Compute the time to intercept the ball.
    * @param o {Vec2} position to intercept
    * @param h {float[1]} output the intercept height
    * @return {float} estimated time in seconds when the ball is at o
    */
  public float interceptTime(Vec2 o, float[] h) 
  {
    float h2 = 0.0F;    
    float d = 0.0F, t = 0.0F;    
    float h3 = 0.0F, r = 0.0F, ry = 0.0F;
    float s = 0.0F, e = 0.0F;
    
    Vec2 impactCopy = new Vec2();
    Vec3 frameCopy = new Vec3();
    SpinEffect s2 = null;
    t = duration;
    h3 = heading; 
    e = pitch; 
    s = energy;
    frameCopy.copyFrom(launchState);
    impactCopy.copyFrom(landingPoint);
    h[0] = 0.0F;
    ry = distance2D(target, o);
    r = distance2D(target, predicted);
    d = distance2D(target, landingPoint);
    // position is about where the ball comes to rest
    if (MathHelper.abs(r - ry) <= 0.5F) {
      h[0] = 0.0F;
      return restTime;
    }
    // position lies before the first landing point
    if (ry <= d) {
      h2 = distance3D(origin, toVec3(o));
      s = timeToCover(h2, launchSpeed, e, h3);
      h[0] = heightAt(s, launchSpeed, e);
      return s;
    }
    // position lies beyond the resting point
    if (ry > r + 0.5F) {
      h[0] = 0.0F;
      return 0.0F;
    }
    s2 = new SpinEffect();
    s2.copyFrom(spinEffect);
    if (s2.isActive()) {
      float deflection = s2.heading * (e * 0.0085F);
      s2.heading = h3 + deflection;
      h3 = s2.heading;
      e = s2.pitch;
      s = energyAt(s2.speed, e);
    }
    r = MathHelper.sin(e);
    float ry2 = 20.0F / (r * r);
    float sx = MathHelper.cos(e) * MathHelper.cos(h3);
    float sy = MathHelper.cos(e) * MathHelper.sin(h3);
    float d3 = 0.0F, dy = 0.0F;
    d3 = duration;
    while (s > 0.005F) {
      if (s2.isActive()) {
        dy = s2.speed;
        s2.reset();
      }
      else {
        s *= dampening;
        dy = MathHelper.sqrt(ry2 * s);
      }
      float step = MathHelper.abs(dy * r) * 0.2F;
      t += step;
      frameCopy.x += dy * sx * step;
      frameCopy.y += dy * sy * step;
      frameCopy.z = 0.0F;
      Vec2 p2 = toVec2(frameCopy);
      float d4 = distance2D(target, p2);
      // first bounce that reaches the position: time it from the previous landing
      if (ry <= d4) {
        Vec3 bp = toVec3(impactCopy);
        h2 = distance3D(bp, toVec3(o));
        t = timeToCover(h2, dy, e, h3);
        h[0] = heightAt(t, dy, e);
        return t + d3;
      }
      impactCopy.copyFrom(p2);
      d3 = t;
    }
    // energy ran out before reaching the position
    h[0] = 0.0F;
    return this.restTime;
  }

  /** @return {Vec3} world position at a given time of the current flight
    * @param t {float} time
    */
  public Vec3 stateAt(float t) 
  {
    Vec3 r = new Vec3();
    r.reset();
    if (t < 0.0F || t > duration) 
      return r;
    r.x = velocityX * t;
    r.y = velocityY * t;
    r.z = verticalSpeed * t - 5.0F * t * t;
    if (r.z < 0.05F) 
      r.z = 0.0F;
    r.add(origin);
    return r;
  }

  /** @return {Vec3} world position at a given time of a given flight.
    * @param t {float} time
    * @param p2 {Vec3} launch point
    * @param s {float} initial speed
    * @param p {float} launch pitch
    * @param h {float} launch heading
    */
  public static Vec3 stateAt3D(float t, Vec3 p2, float s, float p, float h) 
  {
    float t2 = s * MathHelper.cos(p), t2s = t2 * MathHelper.cos(h);
    float t2r = t2 * MathHelper.sin(h);
    float t3 = s * MathHelper.sin(p);
    float duration = MathHelper.abs(t3 * 0.2F);
    Vec3 r = new Vec3();
    r.reset();
    if (t < 0.0F || t > duration) 
      return r;
    r.x = t2s * t;
    r.y = t2r * t;
    r.z = t3 * t - 5.0F * t * t;
    if (r.z < 0.05F) 
      r.z = 0.0F;
    r.add(p2);
    return r;
  }
   
  /** @return {float} time needed to cover a ground distance
    * @param d2 {float} distance to cover
    * @param s {float} speed the projectile starts with
    * @param p {float} desired pitch
    * @param h {float} desired heading
    */
  public static float timeToCover(float d2, float s, float p, float h) 
  {
    float s2 = 0.0F;
    s2 = s * MathHelper.cos(p);
    float s2s = s2 * MathHelper.cos(h);
    float s2r = s2 * MathHelper.sin(h);
    return MathHelper.sqrt(d2 * d2 / (s2s * s2s + s2r * s2r));
  }

  /** Relaunch from the current position so that the new flight passes
    * through it, raising the speed if the flight would be too low.
    * @param s {float} minimum speed
    * @param p {float} desired pitch
    * @param h {float} desired heading
    * @return {float} start time of the new flight
    */
  public float aimAt(float s, float p, float h) 
  {
    float t = 0.0F, y = 0.0F;
    
    Vec3 frameCopy = new Vec3();
    Vec3 launchCopy;
    frameCopy.copyFrom(state);
    if (energyAt(s, p) < frameCopy.z * 1.5F) {
      y = speedForHeight(frameCopy.z * 3.0F, p);
    }
    if (y > 0.59F) 
      s = y;
    t = quadraticRoot(frameCopy.z, s, p, false);
    launchCopy = stateAt3D(t, frameCopy, s, p, h);
    launchCopy.subtract(frameCopy);
    frameCopy.subtract(launchCopy);
    setTargetPoint(toVec2(frameCopy));
    launch(s, p, h, t);
    return t;
  }

  /** Relaunch from the current position with the speed needed to cover
    * a given distance.
    * @param d {float} distance to cover
    * @param p {float} desired pitch
    * @param h {float} desired heading
    * @return {float} start time of the new flight
    */
  public float aimAtDistance(float d, float p, float h) 
  {
    float r = 0.0F, ry = 0.0F;    
    Vec3 frameCopy = new Vec3();
    Vec3 launchCopy;
    frameCopy.copyFrom(state);
    ry = speedFor(d, p);
    r = quadraticRoot(frameCopy.z, ry, p, false);
    launchCopy = stateAt3D(r, frameCopy, ry, p, h);
    launchCopy.subtract(frameCopy);
    frameCopy.subtract(launchCopy);
    setTargetPoint(toVec2(frameCopy));
    launch(ry, p, h, r);
    return r;
  }

  /** Set horizontal speed damping.
    * @param v {float} horizontal speed damping [0.3 - 1] 
    */
  public void setSpeedScale(float v) {
    if (v > 1.0F) 
      v = 1.0F; 
    else if (v < 0.3F) 
      v = 0.3F;
    speedScale = v; 
  }

  /** Set the energy kept per bounce [0.2 - 0.7].*/
  public void setDampening(float v) {
    if (v < 0.2F) 
      v = 0.2F; 
    else if (v > 0.7F) 
      v = 0.7F; 
    dampening = v; 
  }

  /** Set the time multiplier per update [3 - 9].*/
  public void setTimeScale(float v) {
    if (v < 3.0F) 
      v = 3.0F; 
    else if (v > 9.0F) 
      v = 9.0F; 
    timeScale = v;
  }
 
  /** Set the time multiplier per update (minimum 0).*/
  public void setTimeScaleClamped(float v) {
    if (v < 0.0F) 
      v = 0.0F; 
    timeScale = v;
  }
 
  /** Set the elapsed time in seconds in the 3D world.*/
  public void setElapsed(float v)
  {
    if (v >= 0.05F && v <= duration)
    {
      elapsed = v;
      airTime = elapsed;
    }
  }
  
  public float getPitch() { 
    return pitch; 
  }

  public float getHeading() { 
    return heading; 
  }

  /** Record a trail of recent ball positions. */
  public void recordTrail(Vec2 p) 
  {
    if (trailCounter <= 0) 
    {
      shiftTrail();
      trail[0].x = MathHelper.round(p.x);
      trail[0].y = MathHelper.round(p.y);
      trailCounter = 4; 
    }
    else
    {
      trailCounter--;
    }
  }
  
  /** Shift one index up into the trail cache. */
  public void shiftTrail() 
  {
    for (int i = 2; i > 0; i--) 
      trail[i].copyFrom(trail[i - 1]);
    trail[0].set(-1.0F, -1.0F);
  }

  /** Clear existing trail. */
  public void clearTrail() 
  {
    for (int i = 0; i < 3; i++) 
      trail[i].set(-1.0F, -1.0F);
    trailCounter = 4;
  }
}
