#!/usr/bin/env python3
# Makes the released floor files the map reads (Java object streams, read by DeserializeHelper) from the text floors
# here: floorplan.<id>.compile and lp.<id>.compile for each <id>.floor, floorplan.linker.compile from linker.floor,
# into the given assets folder's floorplans/, and lists them in its index.txt (name:sha1): the first start stages them.
# Run by scripts/resources.sh: python3 src/main/show/floorplan/compile.py target/assets
import glob, hashlib, os, struct, sys

COLORS = {'normal': (0, 0xFFB0C4DE), 'empty': (1, 0xFFE0E0E0), 'featured': (2, 0xFFFFD700), 'custom': (3, 0xFF606060)}


class ObjectStream:
    """The bytes java.io.ObjectOutputStream writes for writeShort/Int/Float/Byte/Boolean and writeObject(String)."""

    def __init__(self):
        self.out, self.block = bytearray(b'\xac\xed\x00\x05'), bytearray()

    def flush(self):
        for i in range(0, len(self.block), 1024):
            chunk = self.block[i:i + 1024]
            self.out += (b'\x77' + bytes([len(chunk)])) if len(chunk) <= 255 else (b'\x7a' + struct.pack('>i', len(chunk)))
            self.out += chunk
        self.block = bytearray()

    def short(self, v): self.block += struct.pack('>h', v)
    def int(self, v): self.block += struct.pack('>i', v - (1 << 32) if v >= 1 << 31 else v)
    def float(self, v): self.block += struct.pack('>f', v)
    def byte(self, v): self.block += struct.pack('>b', v)
    def bool(self, v): self.block += struct.pack('>?', v)

    def string(self, s):
        self.flush()
        data = s.encode('utf-8')
        self.out += b'\x74' + struct.pack('>H', len(data)) + data

    def array(self, write, values):
        self.short(len(values))
        for v in values:
            write(v)

    def bytes(self):
        self.flush()
        return bytes(self.out)


def read(path):
    rows = []
    for line in open(path):
        line = line.split('#', 1)[0].split()
        if line:
            rows.append(line)
    return rows


def floor(rows):
    shapes = [r[1:] for r in rows if r[0] == 'shape']
    width, height = [int(v) for r in rows if r[0] == 'size' for v in r[1:]]
    s = ObjectStream()
    s.short(height); s.short(width); s.short(len(shapes))
    outlines = [[float(v) for v in sh[3:]] for sh in shapes]
    labels = [[] if sh[2] == '-' else [sh[2]] for sh in shapes]
    xs = [o[0::2] for o in outlines]; ys = [o[1::2] for o in outlines]
    s.array(lambda t: s.array(s.float, [0.0] * len(t)), labels)                      # min text scales
    indices = [[k for i in range(1, len(x) - 1) for k in (0, i, i + 1)] for x in xs]  # a fan of triangles
    s.array(s.short, [len(i) for i in indices])
    s.array(lambda t: s.array(s.string, t), labels)
    s.array(s.float, [(min(x) + max(x)) / 2 for x in xs])                             # text anchors
    s.array(s.float, [(min(y) + max(y)) / 2 for y in ys])
    s.array(lambda t: s.array(s.short, [20] * len(t)), labels)                        # text heights
    s.array(lambda t: s.array(s.short, [10 * len(v) for v in t]), labels)             # text widths
    s.array(lambda t: s.array(s.float, [0.0] * len(t)), labels)                       # text offsets
    s.array(lambda t: s.array(s.float, [0.0] * len(t)), labels)
    s.array(lambda t: s.array(s.bool, [False] * len(t)), labels)
    s.array(s.float, [min(y) for y in ys]); s.array(s.float, [max(y) for y in ys])    # bounds top, bottom
    s.array(s.float, [min(x) for x in xs]); s.array(s.float, [max(x) for x in xs])    # left, right
    s.array(s.int, [COLORS[sh[1]][1] for sh in shapes])
    s.array(s.string, [sh[0] for sh in shapes])
    s.array(s.byte, [COLORS[sh[1]][0] for sh in shapes])
    s.array(lambda o: s.array(s.float, o), outlines)
    s.array(lambda i: s.array(s.short, i), indices)
    s.short(0); s.array(s.float, []); s.array(s.float, []); s.array(s.short, []); s.array(s.short, [])  # no images
    return s.bytes()


def lattice(rows):
    points = [r[1:] for r in rows if r[0] == 'point']
    links = [[[], []] for _ in points]
    s = ObjectStream()
    s.array(s.float, [float(p[0]) for p in points]); s.array(s.float, [float(p[1]) for p in points])
    s.array(s.float, [1.0] * len(points))                                             # bias
    s.array(s.string, [p[2] if len(p) > 2 else '' for p in points])
    neighbours = [[] for _ in points]
    for r in rows:
        if r[0] == 'link':
            a, b = int(r[1]), int(r[2])
            neighbours[a].append(b); neighbours[b].append(a)
    s.array(lambda n: s.array(s.short, n), neighbours)
    return s.bytes()


def linker(rows):
    points = [r[1:] for r in rows if r[0] == 'point']
    stairs = [(int(r[1]), int(r[2])) for r in rows if r[0] == 'stairs']
    s = ObjectStream()
    s.array(s.string, [r[1] for r in rows if r[0] == 'floor'])
    s.array(s.float, [float(p[1]) for p in points]); s.array(s.float, [float(p[2]) for p in points])
    s.array(s.byte, [int(p[0]) for p in points])
    s.array(s.short, [a for a, b in stairs] + [b for a, b in stairs])
    s.array(s.short, [b for a, b in stairs] + [a for a, b in stairs])
    return s.bytes()


here, assets = os.path.dirname(os.path.abspath(__file__)), sys.argv[1]
files = {'floorplan.linker.compile': linker(read(os.path.join(here, 'linker.floor')))}
for path in sorted(glob.glob(os.path.join(here, '*.floor'))):
    name = os.path.basename(path)[:-len('.floor')]
    if name != 'linker':
        files['floorplan.%s.compile' % name] = floor(read(path))
        files['lp.%s.compile' % name] = lattice(read(path))
index = os.path.join(assets, 'index.txt')
kept = [l for l in open(index).read().splitlines() if l.split(':')[0] not in files] if os.path.exists(index) else []
os.makedirs(os.path.join(assets, 'floorplans'), exist_ok=True)
for name, data in sorted(files.items()):
    open(os.path.join(assets, 'floorplans', name), 'wb').write(data)
    kept.append('%s:%s' % (name, hashlib.sha1(data).hexdigest()))
open(index, 'w').write('\n'.join(kept) + '\n')
