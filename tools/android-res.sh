#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs copied to target/aar (main) and target/aar-test
# (test only) onto the class path, then lets Debian's aapt build R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/unpacked $T/ids/values $T/generated-sources/r
for aar in $T/aar-test/*.aar; do [ -e "$T/aar/$(basename "$aar")" ] && rm "$aar"; done

res_dirs=(src/main/res) pkgs=(com.evlavo ui.dialog.helper)
unpack() { # unpack <aar> <classes dir>
  local d=$T/unpacked/$(basename "$1" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 reads neither <id name=...> nor a format on a redeclared android: attribute
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    res_dirs+=("$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  rm "$1"
}
for aar in $T/aar/*.aar; do [ -e "$aar" ] && unpack "$aar" $T/classes; done
for aar in $T/aar-test/*.aar; do [ -e "$aar" ] && unpack "$aar" $T/test-classes; done

# aapt resolves no forward @id/ reference in a layout: declare every @+id up front
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "${res_dirs[@]}" \
    | sed 's/@+id\///' | sort -u | sed 's/.*/<item type="id" name="&"\/>/'
  echo '</resources>'; } > $T/ids/values/ids.xml

extra=$(IFS=:; echo "${pkgs[*]}") res_args=()
for r in "${res_dirs[@]}" $T/ids; do res_args+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res_args[@]}" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" \
  > $T/test-classes/com/android/tools/test_config.properties
