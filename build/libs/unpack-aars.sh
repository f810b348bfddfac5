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
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'; fi
  for extra in "$dir"/libs/*.jar; do [ -f "$extra" ] && unzip -q -o "$extra" -d "$target/classes" -x 'META-INF/*'; done
  touch "$dir/.done"
done
