#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes onto the class paths and
# compiles the app's res/ with theirs into the R classes and the resource apk Robolectric reads.
# Arguments: target dir, classes dir, test-classes dir, extra R packages.
set -euo pipefail
target=$1 classes=$2 testClasses=$3 extraPackages=$4
cd "$target/aars"
res=()
for kind in main test; do
  out=$classes
  [ "$kind" = test ] && out=$testClasses
  for aar in "$kind"/*.aar; do
    dir=exploded/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    if [ "$kind" = main ] && [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  done
done
base=$(cd "$target/.." && pwd)
mkdir -p "$target/generated-sources/r" "$target/android" "$testClasses/com/android/tools"
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extraPackages" \
  -J "$target/generated-sources/r" -F "$target/android/resources.ap_"
echo "android_resource_apk=$target/android/resources.ap_" > "$testClasses/com/android/tools/test_config.properties"
