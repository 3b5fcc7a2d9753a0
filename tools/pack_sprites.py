"""Sprite sheets of the match: sheet data (read by unnamed.Sprite) and blank placeholder sheet images.

Sheet data, little-endian (StreamReader): s16 frameWidth, frameHeight, originX, originY, paddingX,
paddingY; s16 nCells, then per cell byte img, s16 x, y, w, h (nCells 0: the cells are a grid of
frameWidth x frameHeight with the padding over image 0); byte nAnims, then per anim byte mode
(2 loop, 0 hold the last frame), byte n, n x (s16 cell, s16 ms).

Placeholder art: each frame a flat colour (one per sheet), lighter frame by frame so the animation
shows. The team kits (striker, bowler, fielders) are indexed PNGs whose PLTE is the key palette of
their PngPaletteLoader render method, drawn in the colours that change from team to team.
"""
import os
import re
import struct
import zlib

from packs import _chunk, png, s16

LOOP, HOLD = 2, 0
PAD = 2
HERE = os.path.dirname(os.path.abspath(__file__))


def _png(width, height, rows, plte=None):
    head = struct.pack(">IIBBBBB", width, height, 8, 3 if plte else 2, 0, 0, 0)
    out = b"\x89PNG\r\n\x1a\n" + _chunk(b"IHDR", head)
    if plte:
        out += _chunk(b"PLTE", b"".join(bytes(((c >> 16) & 255, (c >> 8) & 255, c & 255)) for c in plte))
    return out + _chunk(b"IDAT", zlib.compress(b"".join(b"\x00" + bytes(r) for r in rows), 9)) + _chunk(b"IEND", b"")


def _shade(rgb, k):
    """rgb lightened by k steps."""
    return tuple(min(255, c + 22 * k) for c in ((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255))


def anims_of(spec):
    """spec: [(mode, frames, ms)] -> anims over consecutive cells."""
    anims, cell = [], 0
    for mode, n, ms in spec:
        anims.append((mode, [(cell + i, ms) for i in range(n)]))
        cell += n
    return anims


def data(fw, fh, anims, cells=None):
    out = s16(fw, fh, 0, 0, PAD, PAD)
    if cells:
        out += s16(len(cells))
        for img, x, y, w, h in cells:
            out += bytes([img]) + s16(x, y, w, h)
    else:
        out += s16(0)
    out += bytes([len(anims)])
    for mode, frames in anims:
        out += bytes([mode, len(frames)])
        for cell, ms in frames:
            out += s16(cell, ms)
    return out


def grid(fw, fh, count, cols):
    cols = min(cols, count)
    rows = (count + cols - 1) // cols
    return cols, cols * fw + (cols - 1) * PAD, rows * fh + (rows - 1) * PAD


def grid_image(fw, fh, spec, rgb, cols=8, palette=None, bands=None):
    """The sheet image of a grid sheet: frame f of an anim is shade f of the anim's colour (RGB),
    or, for a kit (palette), bands of the team colours shifted by f."""
    frames = [(a, f) for a, (_, n, _) in enumerate(spec) for f in range(n)]
    cols, width, height = grid(fw, fh, len(frames), cols)
    px = 1 if palette else 3
    rows = [bytearray(width * px) for _ in range(height)]
    for i, (a, f) in enumerate(frames):
        x0, y0 = (i % cols) * (fw + PAD), (i // cols) * (fh + PAD)
        for y in range(fh):
            row = rows[y0 + y]
            for x in range(fw):
                edge = x == 0 or y == 0 or x == fw - 1 or y == fh - 1
                if palette:
                    v = bytes([bands[(y * len(bands) // fh + f) % len(bands)]])
                else:
                    v = bytes(_shade(rgb, 0 if edge else 1 + (f + a) % 5))
                row[(x0 + x) * px:(x0 + x + 1) * px] = v
    return _png(width, height, rows, palette)


def grid_sheet(fw, fh, spec, rgb, cols=8, palette=None, bands=None):
    return data(fw, fh, anims_of(spec)), grid_image(fw, fh, spec, rgb, cols, palette, bands)


def strip(sizes, rgb):
    """One image holding frames of the given sizes side by side; returns (png, cell rects)."""
    width = sum(w for w, _ in sizes) + PAD * (len(sizes) - 1)
    height = max(h for _, h in sizes)
    rows = [bytearray(width * 3) for _ in range(height)]
    rects, x0 = [], 0
    for i, (w, h) in enumerate(sizes):
        for y in range(h):
            for x in range(w):
                edge = x == 0 or y == 0 or x == w - 1 or y == h - 1
                rows[y][(x0 + x) * 3:(x0 + x + 1) * 3] = bytes(_shade(rgb, 0 if edge else 1 + i % 5))
        rects.append((x0, 0, w, h))
        x0 += w + PAD
    return _png(width, height, rows), rects


def key_palette(name):
    """An int[] of PngPaletteLoader (its render methods' key and replacement sets)."""
    with open(os.path.join(HERE, "..", "src", "main", "java", "unnamed", "PngPaletteLoader.java")) as f:
        src = f.read()
    return [int(v) for v in re.search(r"int\[\] %s = \{([^}]*)\}" % name, src).group(1).split(",")]


def kit(keys, sets):
    """(PLTE, band indices): the keys, and the entries that differ from team to team."""
    sets = [key_palette(s) for s in sets]
    keys = key_palette(keys)
    varying = [i for i, c in enumerate(keys)
               if keys.index(c) == i and len(set(s[i] & 0xFFFFFF for s in sets)) == len(sets)]
    return keys, varying[:6]


def kit_sheet(fw, fh, spec, keys, sets, cols=8):
    plte, bands = kit(keys, sets)
    return grid_sheet(fw, fh, spec, 0, cols, plte, bands)


def entries():
    e = {}

    def put(data_id, image_id, sheet):
        e[data_id], e[image_id] = sheet

    # Bowler's run-up in the batting view: 0 start, 1 stride (loop), 2 delivery (frames > 13 overstep).
    put(3072, 3073, grid_sheet(32, 64, [(HOLD, 4, 100), (LOOP, 6, 90), (HOLD, 16, 80)], 0x2050A0))
    e[3074] = png(360, 28, 0x102848, 0x4070B0)  # barImage (HUD top bar)

    # Toss (coinAnim): 0 the flip (image 4097), 1 / 2 the results (image 4098).
    coin, flips = strip([(48, 48)] * 8, 0xB08820)
    sides, results = strip([(48, 48)] * 8, 0x30A060)
    cells = [(0,) + r for r in flips] + [(1,) + r for r in results]
    e[4096] = data(48, 48, [(HOLD, [(i, 90) for i in range(8)]),
                            (HOLD, [(8 + i, 150) for i in range(4)]),
                            (HOLD, [(12 + i, 150) for i in range(4)])], cells)
    e[4097], e[4098] = coin, sides

    # Striker (kit, renderImageQ): 0 stand, 1 stance, 2/3 steps, 4 defend, 5 shot, 6 run, 7 out.
    put(5121, 5120, kit_sheet(32, 64, [(HOLD, 2, 200), (HOLD, 4, 120), (HOLD, 4, 100), (HOLD, 4, 100),
                                       (HOLD, 4, 100), (HOLD, 6, 80), (HOLD, 6, 80), (HOLD, 4, 150)],
                              "palette09", ["palette%02d" % i for i in range(9, 23)]))
    # Bowler (kit, renderImageR): anims 0..3 (6 frames each).
    put(6145, 6144, kit_sheet(32, 64, [(HOLD, 6, 100)] * 4,
                              "palette24", ["palette%02d" % i for i in range(23, 37)]))
    # Milestones (milestoneAnim): 0 special, 1..11 = 50..550 runs.
    put(7168, 7169, grid_sheet(200, 40, [(HOLD, 3, 400)] * 12, 0x803080, cols=2))
    # Fielders (kit, renderImageT): 0 / 1 the two standing fielders, 2 run, 3 throw, 4 catch.
    put(8193, 8192, kit_sheet(16, 32, [(HOLD, 2, 300), (HOLD, 2, 300), (HOLD, 4, 100), (HOLD, 4, 100),
                                       (HOLD, 4, 100)],
                              "palette51", ["palette%02d" % i for i in range(51, 65)]))
    # Umpire: 0 stand, 1 four, 2 six, 3 out, 4 no-ball.
    put(10241, 10240, grid_sheet(24, 48, [(HOLD, 2, 300)] + [(HOLD, 4, 250)] * 4, 0xE0E0D0))
    # Camera backdrop: anim 0, one frame, the whole image (frames[0]).
    put(11265, 11264, grid_sheet(360, 100, [(HOLD, 1, 1000)], 0x406040))
    # Ball marker (Ball): 0 idle, 1 the aim marker.
    put(12289, 12288, grid_sheet(16, 16, [(LOOP, 4, 100), (HOLD, 4, 80)], 0xF0F000))
    # Stumps (MenuCursor): 0 the striker's end, 1 the bowler's end.
    stumps, rects = strip([(12, 32), (12, 32), (10, 24), (10, 24)], 0xD0B070)
    e[13313] = data(12, 32, [(LOOP, [(0, 400), (1, 400)]), (LOOP, [(2, 400), (3, 400)])],
                    [(0,) + r for r in rects])
    e[13312] = stumps
    # Idle animation: anim 0.
    put(14336, 14337, grid_sheet(40, 40, [(LOOP, 4, 200)], 0x208080))
    # Result banners (menuAnim): 0 FOUR, 1 SIX, 2 OUT (bat view), 3 OUT (field).
    put(16384, 16385, grid_sheet(200, 48, [(HOLD, 6, 250)] * 4, 0xC05010, cols=2))
    e[16386] = png(8, 8, 0xC02020)  # ballImage
    # Match summary (winAnim): 0 won, 1 lost, 2 tie.
    put(44032, 44033, grid_sheet(240, 60, [(LOOP, 2, 300)] * 3, 0x806000, cols=1))
    # Ball in flight (ballSprite): 0 the pitch spot (image 45057), 1 the ball (image 45058).
    spot, spots = strip([(16, 8)] * 4, 0xF0F0F0)
    ball, balls = strip([(8, 8)] * 4, 0xD03030)
    e[45056] = data(16, 8, [(LOOP, [(i, 100) for i in range(4)]), (LOOP, [(4 + i, 80) for i in range(4)])],
                    [(0,) + r for r in spots] + [(1,) + r for r in balls])
    e[45057], e[45058] = spot, ball
    return e
