#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/libs: their classes go to target/classes (javac and the tests see
# them), their res dirs go to Debian's aapt beside src/main/res. aapt writes R.java (constant ids, for the
# `case R.id.x:` labels) for the app and every library package, and the binary resources Robolectric reads.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-libs/classes"
# unzip exits 11 when the excluded META-INF is absent.
classes() { unzip -qq -o "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
res=()
packages=()
for aar in "$target"/libs/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then classes "$dir/classes.jar" "$target/classes"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 can't read <id name="x"/> at the top of a values file.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
for aar in "$target"/test-libs/*.aar; do
  [ -e "$aar" ] || continue
  unzip -q -o -p "$aar" classes.jar > "$target/test-libs/$(basename "$aar" .aar).jar"
  classes "$target/test-libs/$(basename "$aar" .aar).jar" "$target/test-libs/classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/app.ap_"
