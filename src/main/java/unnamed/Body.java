package unnamed;

// The camera of the batting view (also the layout the stumps are placed by): its backdrop
// sprite at origin + offset; offset eases towards anchor, offsetStep is the last tick's move
class Body {
    Sprite sprite;
    Vec origin = new Vec();
    Vec anchor = new Vec();
    Vec offset = new Vec();
    Vec offsetStep = new Vec();

    Body() {
        sprite = new Sprite(GameMain.graphics);
    }

    void reset() {
        offset.set(0, 0);
        anchor.set(0, 0);
        offsetStep.set(0, 0);
        if (sprite.isLoaded()) {
            sprite.place(0, 0, origin.x + offset.x, origin.y + offset.y);
        }
    }

    void tick() {
        offsetStep.set((anchor.x - offset.x) / 4, (anchor.y - offset.y) / 4);
        offset.add(offsetStep);
        if (sprite.isLoaded()) {
            Vec p = new Vec();
            p.set(origin.x + offset.x, origin.y + offset.y);
            sprite.setPosition(0, p);
        }
    }
}
