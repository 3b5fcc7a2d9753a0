package unnamed;

// The innings' squads and the records of each ball (squad.batterIdx is on strike; nextBowler is
// the user's choice for the next over, -1 none).
class TeamManager {
    int lastBatterIn = -1, nonStriker = -1;
    int lastBowler = -1, previousBowler = -1;
    int nextBowler = -1, pickB = -1, pickC = -1, pickD = -1;
    boolean pendingPick;
    int striker = -1;           // the batter who faced the last ball
    Squad squad;
    private int shotSerial = -1, resultSerial = -1;

    static final int BOWLERS = 5;

    // The batting side's order and the bowling side's last five, from the match's team data
    void assignTeams(int bat, int bowl) {
        TeamInfo batting = GameMain.match.teams[bat == GameMain.homeTeam ? 0 : 1];
        TeamInfo bowling = GameMain.match.teams[bat == GameMain.homeTeam ? 1 : 0];
        Squad s = new Squad();
        s.batters = new SquadEntry[batting.players.length];
        for (int i = 0; i < s.batters.length; i++) {
            s.batters[i] = new SquadEntry();
            s.batters[i].playerId = i;
        }
        int n = Math.min(BOWLERS, bowling.players.length);
        s.bowlers = new SquadEntry[n];
        for (int i = 0; i < n; i++) {
            s.bowlers[i] = new SquadEntry();
            s.bowlers[i].playerId = bowling.players.length - n + i;
        }
        squad = s;
        striker = -1;
        CricketScreen.gameState.input.setTeam(bat);
        CricketScreen.gameState.input.setOtherTeam(bowl);
        GameMain.batTeam = bat;
        GameMain.bowlTeam = bowl;
    }

    // Runs of the ball to the team, the striker and the bowler (once per ball serial)
    void recordShot(int runs, int extras, int wicket, int serial) {
        if (serial == shotSerial) {
            return;
        }
        shotSerial = serial;
        squad.runsBefore = squad.runsAfter;
        squad.runsAfter += runs + extras;
        striker = squad.batterIdx;
        SquadEntry e = squad.batters[striker];
        e.runsBefore = e.runsAfter;
        e.runsAfter += runs;
        e = squad.bowlers[squad.bowlerIdx];
        e.runsBefore = e.runsAfter;
        e.runsAfter += runs + extras;
    }

    // After the ball: the batters cross on odd runs, the next batter replaces the one out, and
    // at the end of an over the user (when he bowls) picks the next bowler
    void recordResult(int extras, int wicket, int serial) {
        if (serial == resultSerial) {
            return;
        }
        resultSerial = serial;
        Delivery in = CricketScreen.gameState.input;
        SquadEntry e = squad.batters[striker];
        if (((e.runsAfter - e.runsBefore) & 1) != 0) {
            int t = squad.batterIdx;
            squad.batterIdx = nonStriker;
            nonStriker = t;
        }
        if (wicket != 0 && lastBatterIn + 1 < squad.batters.length) {
            lastBatterIn++;
            if (in.outBatter == nonStriker) {
                nonStriker = lastBatterIn;
            } else {
                squad.batterIdx = lastBatterIn;
            }
        }
        pendingPick = in.pressed(1024) && !in.pressed(2048 | 4096) && CricketScreen.gameState.getState() == 1;
    }
}
