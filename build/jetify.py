#!/usr/bin/env python3
"""Jetifier's mapping for classes built against the support library (ARouter): rewrites the
support names that have AndroidX twins in each given class file's constant pool."""
import struct, sys

MAP = {b"android/support/v4/app/Fragment": b"androidx/fragment/app/Fragment",
       b"android/support/v4/app/ActivityCompat": b"androidx/core/app/ActivityCompat"}
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

for path in sys.argv[1:]:
    data = open(path, "rb").read()
    out, pos, i = [data[:10]], 10, 1
    count = struct.unpack(">H", data[8:10])[0]
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length]
            for old, new in MAP.items():
                text = text.replace(old, new)
            out.append(b"\x01" + struct.pack(">H", len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    open(path, "wb").write(b"".join(out) + data[pos:])
