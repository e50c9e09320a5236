#!/bin/bash
# Build step run by Maven (exec-maven-plugin, generate-sources), after the AARs are copied to
# target/aar-files/: unpacks each to target/aar/, puts each AAR's classes on the class path (target/classes) and links the app's res/ with the AARs'
# res/ through Debian's aapt (v1), writing R sources to target/generated-sources/r and the binary
# resources to target/resources.ap_ (read by Robolectric through test_config.properties).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res=() packages=()
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
for d in "$T"/aar/*/; do
  d=${d%/}
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # These three keep the R classes of the first commit (numbers pinned in res/values/public.xml).
    case $pkg in
      androidx.drawerlayout|androidx.cardview|androidx.coordinatorlayout) ;;
      *) packages+=("$pkg") ;;
    esac
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
