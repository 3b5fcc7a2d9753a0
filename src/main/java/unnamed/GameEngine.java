package unnamed;

// How the match is shown: the batting close-up is zoomed (flights there go CricketScreen.zoomScale
// times as far), the field view is not
class GameEngine {
    static final int ZOOMED_MODE = 1;

    int mode = ZOOMED_MODE;
}
