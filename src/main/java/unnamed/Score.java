package unnamed;

// The innings in play: overs it lasts, runs, wickets, and the target in the second innings
class Score {
    int overs;
    int runs, wickets;
    int target;

    Score() {
        overs = GameMain.overs;
    }

    void setOver(int n) {
        overs = n;
    }
}
