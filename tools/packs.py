#!/usr/bin/env python3
"""Builds the game's resource packs, src/main/resources/<pack>.pak, from the entry lists in
tools/pack_*.py (each module's entries() returns {resource id: bytes}).

A resource id is pack * 1024 + entry. A pack is a little-endian int N, then N + 1 int offsets
from the start of the file (the last one is the end), then the sections: the layout that
ResourceUtil and PngPaletteLoader read. Missing entries below the highest one are left empty.
The art is blank placeholder art: flat PNGs of the sizes the layout needs.

Run from the project's root:  python3 tools/packs.py
"""
import glob
import importlib.util
import os
import struct
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "resources")


def _chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)


def png(width, height, rgb=0x808080, border=None):
    """A flat RGB placeholder, with a one-pixel border in another colour if given."""
    rows = bytearray()
    for y in range(height):
        rows.append(0)
        for x in range(width):
            edge = border is not None and (x == 0 or y == 0 or x == width - 1 or y == height - 1)
            c = border if edge else rgb
            rows += bytes(((c >> 16) & 255, (c >> 8) & 255, c & 255))
    return (b"\x89PNG\r\n\x1a\n" + _chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + _chunk(b"IDAT", zlib.compress(bytes(rows), 9)) + _chunk(b"IEND", b""))


def palette_png(width, height, colors, stripes=True):
    """An 8-bit indexed PNG whose PLTE holds the given colours; the pixels show them in stripes
    (or all of colour 0), so a recoloured palette shows in the image."""
    plte = b"".join(bytes(((c >> 16) & 255, (c >> 8) & 255, c & 255)) for c in colors)
    rows = bytearray()
    for y in range(height):
        rows.append(0)
        index = (y * len(colors) // height) if stripes else 0
        rows += bytes([index]) * width
    return (b"\x89PNG\r\n\x1a\n" + _chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 3, 0, 0, 0))
            + _chunk(b"PLTE", plte) + _chunk(b"IDAT", zlib.compress(bytes(rows), 9)) + _chunk(b"IEND", b""))


def text(path):
    """A text entry from a file beside this script."""
    with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), path), "rb") as f:
        return f.read()


def s16(*values):
    return b"".join(struct.pack("<h", v) for v in values)


def build(entries):
    packs = {}
    for rid, data in entries.items():
        packs.setdefault(rid >> 10, {})[rid & 0x3FF] = data
    os.makedirs(OUT, exist_ok=True)
    for pack, sections in sorted(packs.items()):
        n = max(sections) + 1
        offset = 4 * (n + 2)
        table = [struct.pack("<i", n)]
        body = b""
        for i in range(n):
            table.append(struct.pack("<i", offset + len(body)))
            body += sections.get(i, b"")
        table.append(struct.pack("<i", offset + len(body)))
        with open(os.path.join(OUT, "%d.pak" % pack), "wb") as f:
            f.write(b"".join(table) + body)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    entries = {}
    for path in sorted(glob.glob(os.path.join(here, "pack_*.py"))):
        spec = importlib.util.spec_from_file_location(os.path.basename(path)[:-3], path)
        module = importlib.util.module_from_spec(spec)
        spec.loader.exec_module(module)
        for rid, data in module.entries().items():
            if rid in entries:
                raise SystemExit("resource %d defined twice (%s)" % (rid, path))
            entries[rid] = data
    build(entries)


if __name__ == "__main__":
    main()
