#!/usr/bin/env bash
# Compiles the app's resources with the libraries' (unpacked by libs/unpack.sh) through Debian's aapt
# into target/resources.ap_, the package Robolectric reads, and writes the R classes: the app's
# (com.beltanor.cooper and com.beltanor.cooper.sliconnect, same ids) and each library's.
# Usage: aapt.sh <src/main> <unpacked aars> <target>
set -euo pipefail
main=$1 aars=$2 target=$3
gen=$target/generated-sources/r styles=$target/generated-res
rm -rf "$gen" "$styles"; mkdir -p "$gen" "$styles/values" "$target/r-txt"

# ThemeColors looks up a style T_rrggbb for each colour setNewThemeColor can save (each channel a
# multiple of 15) and for its default, T_2BAA92.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for c in 2BAA92 $(for r in $(seq 0 15 255); do for g in $(seq 0 15 255); do for b in $(seq 0 15 255); do
      printf '%02x%02x%02x ' "$r" "$g" "$b"; done; done; done); do
    echo "<style name=\"T_$c\" parent=\"AppTheme\"><item name=\"colorPrimary\">#$c</item><item name=\"colorAccent\">#$c</item></style>"
  done
  echo '</resources>'
} > "$styles/values/theme_colors.xml"

# The first -S wins a clash: the app, then material, then appcompat, then the other libraries.
res=(-S "$main/res" -S "$styles")
for first in material-* appcompat-[0-9]*; do
  for d in "$aars"/$first/res; do [ -d "$d" ] && res+=(-S "$d"); done
done
for d in "$aars"/*/res; do
  case "$d" in */material-*|*/appcompat-[0-9]*) ;; *) res+=(-S "$d") ;; esac
done
assets=(); for d in "$main/assets" "$aars"/*/assets; do [ -d "$d" ] && assets+=(-A "$d"); done

aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  --extra-packages com.beltanor.cooper.sliconnect \
  -J "$gen" --output-text-symbols "$target/r-txt" -F "$target/resources.ap_"

# Each library's R: the names in its R.txt, with the ids of the final table.
for dir in "$aars"/*/; do
  [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && [ ! -f "$gen/${pkg//.//}/R.java" ] || continue
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; line[key] = $0; next }
    { key = $2 " " $3; if (key in line && !(key in done)) { done[key] = 1; split(line[key], f, " ");
        type = f[2]; if (!(type in types)) { types[type] = 1; order[++n] = type }
        val = line[key]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", val);
        body[type] = body[type] "    public static " f[1] " " f[3] " = " val ";\n" } }
    END { print "package " pkg ";\n\npublic final class R {";
      for (i = 1; i <= n; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }";
      print "}" }' "$target/r-txt/R.txt" "$dir/R.txt" > "$gen/${pkg//.//}/R.java"
done

# Robolectric reads the compiled resources (with the manifest) from this package.
mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
