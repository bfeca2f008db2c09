#!/usr/bin/env bash
# Android resource + AAR step for a Maven/Robolectric build (no Android SDK, no Gradle).
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aar (main) and
#     target/aar-test (test scope only)
#  2. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test AARs): Maven never puts an .aar on a class path, but
#     these two directories are always on javac's, kotlinc's and surefire's class path
#  3. runs Debian's aapt (v1) over src/main/res + every main AAR's res/ to write R.java for
#     the app package, the extra app packages and every AAR package (same ids in all),
#     and a resource APK, target/robolectric/resources.ap_
#  4. writes com/android/tools/test_config.properties (read by Robolectric's
#     DefaultManifestFactory: android_merged_manifest, android_resource_apk,
#     android_custom_package) under target/generated-test-resources/robolectric
# Usage: tools/android-res.sh <basedir> <buildDir> [extraAppPackages, colon-separated]
set -euo pipefail
BASE=${1:?basedir}; BUILD=${2:?build dir}; EXTRA_APP_PKGS=${3:-}
UNPACK=$BUILD/aar-unpacked
GEN=$BUILD/generated-sources/aapt
RES_APK_DIR=$BUILD/robolectric
TEST_CFG_DIR=$BUILD/generated-test-resources/robolectric/com/android/tools
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
# framework resources for aapt -I: Debian's android-framework-res (API 29); aapt v1 cannot read the
# resources of the android-all jar that the code compiles against
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "android-res: $tool missing: apt-get install -y aapt unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "android-res: $FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$UNPACK" "$GEN" "$RES_APK_DIR" "$TEST_CFG_DIR"
mkdir -p "$UNPACK" "$GEN" "$RES_APK_DIR" "$TEST_CFG_DIR" "$BUILD/classes" "$BUILD/test-classes"

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

res_args=(-S "$APP_RES")
pkgs=()
[ -n "$EXTRA_APP_PKGS" ] && IFS=: read -r -a pkgs <<<"$EXTRA_APP_PKGS"
n_aars=0
shopt -s nullglob
for kind in main test; do
  if [ $kind = main ]; then src=$BUILD/aar; classes=$BUILD/classes; else src=$BUILD/aar-test; classes=$BUILD/test-classes; fi
  for aar in "$src"/*.aar; do
    n_aars=$((n_aars + 1))
    d=$UNPACK/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qq -o "$aar" -d "$d"
    [ -f "$d/AndroidManifest.xml" ] || { echo "android-res: $aar has no AndroidManifest.xml" >&2; exit 1; }
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # keep META-INF/*.kotlin_module (Kotlin top-level/extension functions, e.g. core-ktx)
      unzip -qq -o "$j" -d "$classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]
    done
    [ $kind = main ] || continue   # test AARs: classes only
    # only main AARs' resources go into the app's resource table
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt2 short form <id name="x"/> (lifecycle >= 2.3, savedstate >= 1.1, activity >= 1.2)
      # -> aapt v1 form <item type="id" name="x"/>
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res_args+=(-S "$d/res")
    fi
    # an R class for every AAR that has resources or uses some (non-empty R.txt)
    if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
      pkg=$(manifest_package "$d/AndroidManifest.xml")
      [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]:-}")

# -S order = priority (app first); --auto-add-overlay lets later dirs add new resources
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK" \
  $( [ -d "$APP_ASSETS" ] && echo -A "$APP_ASSETS" ) \
  -J "$GEN" ${extra:+--extra-packages "$extra"} \
  -F "$RES_APK_DIR/resources.ap_"

cat > "$TEST_CFG_DIR/test_config.properties" <<CFG
android_merged_manifest=$MANIFEST
android_resource_apk=$RES_APK_DIR/resources.ap_
android_custom_package=$(manifest_package "$MANIFEST")
CFG
echo "android-res: linked against $(aapt dump badging "$FRAMEWORK" 2>/dev/null | sed -n "s/^package: .*versionName='\(.*\)'.*/android \1/p")"
echo "android-res: $n_aars AARs; R classes for: $(manifest_package "$MANIFEST")${extra:+:$extra}"
