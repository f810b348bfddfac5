#!/usr/bin/env bash
# Unpacks every AAR in $1/aar-files: classes into $1/classes, res/ and manifest into $1/aars/<name>.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/aars"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'; fi
  for extra in "$dir"/libs/*.jar; do [ -f "$extra" ] && unzip -q -o "$extra" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'; done
  touch "$dir/.done"
done
# flexible-adapter 5.1.0, the only version served, ships class files of Java 21 (major 65) that use nothing past
# Java 17: mark them 61 so that Kotlin 1.7, javac 17 and the Java 17 test JVM read them.
python3 - "$target/classes" <<'PY'
import os, sys
for folder, _, names in os.walk(sys.argv[1]):
    for name in names:
        if name.endswith(".class"):
            path = os.path.join(folder, name)
            with open(path, "r+b") as f:
                head = f.read(8)
                if head[:4] == b"\xca\xfe\xba\xbe" and int.from_bytes(head[6:8], "big") > 61:
                    f.seek(6); f.write((61).to_bytes(2, "big"))
PY
