package unnamed;

// The umpire: stands (anim 0) or signals (1 four, 2 six, 3 out, 4 no-ball) until the signal is done
class Umpire extends PlayerSprite {
    private Vec pos = new Vec();
    private Vec goal = new Vec();

    Umpire(GameMain game) {
        super(game);
    }

    // Puts him at from with anim in slot, walking on to to (the same spot: he stays)
    void move(int anim, Vec from, Vec to, int mode, int slot, int wrap) {
        pos.copy(from);
        goal.copy(to);
        place(anim, pos, mode, slot, wrap);
    }

    void signal(int anim) {
        place(anim, pos, 8, 0, 0);
    }

    // 0 standing, else the signal he is giving
    int getState() {
        return state;
    }

    void update(float dt, long ms) {
        if (pos.x != goal.x) {
            pos.x += pos.x < goal.x ? 1 : -1;
        }
        if (pos.y != goal.y) {
            pos.y += pos.y < goal.y ? 1 : -1;
        }
        advance(dt, ms, pos);
        if (state != 0 && isAnimationDone()) {
            place(0, pos, 8, 0, 0);
        }
    }
}
