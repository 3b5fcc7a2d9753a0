package unnamed;

// The bowler on the pitch at and after the release (his run-up is the screen's runAnim): his sheet's
// anims 0 pace, 1 off spin, 2 leg spin. Pace and type come from the team data's run-up frames.
class Batsman extends PlayerSprite {
    Batsman(GameMain game) {
        super(game);
    }

    private PlayerInfo info() {
        Squad squad = CricketScreen.teamManager.squad;
        int side = CricketScreen.gameState.getState() == 0 ? 1 : 0;
        return GameMain.match.teams[side].players[squad.bowlers[squad.bowlerIdx].playerId];
    }

    // 0..3: the longer his run-up, the quicker he bowls
    int speed() {
        return 3 - info().frames;
    }

    // 0 pace; short run-ups bowl spin, off or leg by player
    int getType() {
        Squad squad = CricketScreen.teamManager.squad;
        if (info().frames < 2) {
            return 0;
        }
        return 1 + (squad.bowlers[squad.bowlerIdx].playerId & 1);
    }

    int batterIndex() {
        return getType();
    }

    void moveTo(int mode, int anim, Vec p) {
        place(anim, p, mode, anim, 0);
    }
}
