#!/usr/bin/env bash
# Unpacks every AAR that build-classpath listed: its classes (classes.jar and libs/*.jar) go into
# target/classes, its res/, R.txt and manifest stay in target/aars/<name>/ for aapt. Debian's aapt
# (v1) refuses a few newer resource forms; the unpacked copies are rewritten to the older ones.
set -euo pipefail
target=$1
mkdir -p "$target/aars" "$target/classes"
tr ':' '\n' < "$target/aars.txt" | while read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  [ "$dir/.done" -nt "$aar" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v([3-9][0-9])(-.*)?$' -exec rm -rf {} +
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
      -e 's|(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"|\1|g' \
      -e 's|<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")|<attr \1|g' \
      -e 's|<dimen name="([^"]*)">([^<]*%)</dimen>|<item type="dimen" format="fraction" name="\1">\2</item>|g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
  fi
  touch "$dir/.done"
done
