package unnamed;

// The pitch geometry the flight code measures against
class World {
    BallSpec ballSpec = new BallSpec();
}
