package unnamed;

/** Tournament progress: one round against each other team (teams 0..8). */
public class Tournament {
    static final int ROUNDS = 8;

    /** Rounds won so far (the next opponent's place in GameMain.teamOrder). */
    public int round;

    public void setRound(int r) {
        round = r;
    }

    /** Result of a tournament match: outcome 0 won (on to the next round), 1 lost, 2 tie (play it again). */
    public void record(int home, int opponent, int outcome) {
        if (outcome == 0) {
            round++;
        }
        // the match is over: "continue" goes on with the next round until the last is won
        GameMain.saveData.saveGame(1, null);
        Options.tournamentSaved = round < ROUNDS;
        GameMain.saveData.saveAll();
    }
}
