package unnamed;

class BallSpec {
    // Screen y of the striker's line: the delivery preview runs up to it
    float releaseHeight;
}
