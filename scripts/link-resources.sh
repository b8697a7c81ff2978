#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of every unpacked AAR on the class path
# (target/classes), then links src/main/res with the AARs' resources through Debian's aapt into the R classes
# of the app and of each library package (target/generated-sources/r) and into the resource apk that
# Robolectric loads (target/res.apk), named with the manifest in the test class path's test_config.properties.
# Argument: the build directory (default target).
set -euo pipefail
cd "$(dirname "$0")/.."
out=$(realpath -m "${1:-target}")
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/generated-sources/r"
res_args=()
packages=()
for aar in "$out"/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects <id name="x"/> in values files.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" ${assets[@]+"${assets[@]}"} \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/res.apk" --extra-packages "$extra"
config="$out/test-classes/com/android/tools"
mkdir -p "$config"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$out/res.apk" "$PWD/src/main/AndroidManifest.xml" com.dravofen.qrcodereader.barcodescanner.qrscanner > "$config/test_config.properties"
