#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied into BUILD_DIR/aar-files: their classes into
# BUILD_DIR/classes (on the compile and test class paths), their res/ for aapt. Then compiles
# src/main/res with those resources into the R classes the code names and the resource package
# that Robolectric loads. Called by the build (pom.xml, generate-sources) as: android.sh BUILD_DIR RES_DIR
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
build=$1
res=$2
framework=/usr/share/android-framework-res/framework-res.apk
# The packages whose R the code names, besides the manifest's own.
packages=(app app.query app.resources app.sdk com.branovex.sdk.debug common design
  dk.tv2.android.login dk.tv2.android.loginlibrary dk.tv2.player.videopreview
  io.dravoza.lumen.delivery.client.core com.npaw.bolina res resources sdk strings)
newer_attrs="lStar"
mkdir -p "$build/aar" "$build/classes"
# Dagger writes no factory whose class is already on the class path, and the Java compile then drops
# the last run's classes: remove what kapt generated last time, so that it is generated again.
kapt_out=$build/generated-sources/kapt/compile
if [[ -d $kapt_out ]]; then
  (cd "$kapt_out" && find . -name '*.java') | while read -r f; do
    rm -f "$build/classes/${f%.java}.class" "$build/classes/${f%.java}"\$*.class
  done
fi
dirs=()
[[ -d $res ]] && dirs+=(-S "$res")
for aar in "$build"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  lib=$build/aar/$name
  if [[ ! -f $lib/.done || $aar -nt $lib/.done ]]; then
    rm -rf "$lib" && mkdir -p "$lib"
    unzip -qo "$aar" -d "$lib"
    [[ -f $lib/classes.jar ]] && unzip -qo "$lib/classes.jar" -d "$build/classes"
    # aapt (v1) lacks some of aapt2's forms: <macro>s are written out where they are used, <id>
    # tags become items, attributes named twice in a styleable go, percentages in <dimen> become
    # fractions, layouts name forward ids with @+id; resources for API 30 and up are dropped.
    # Framework attributes newer than API 29 (lStar, a float) are dropped from color state lists,
    # and in styleables become local attributes named android_<name>, so that the libraries' R
    # keep their styleable fields (never set, the library takes its default).
    rm -rf "$lib"/res/*-v3[0-9] "$lib"/res/*-v3[0-9]-*
    sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s#@macro/\1([<"])#\2\\1#g|p' \
      "$lib"/res/values/*.xml 2>/dev/null > "$lib/macros.sed" || true
    if [[ -s $lib/macros.sed ]]; then
      grep -rl '@macro/' "$lib/res" | xargs -r sed -E -i -f "$lib/macros.sed"
    fi
    for f in "$lib"/res/layout*/*.xml; do
      [[ -f $f ]] && sed -i 's|"@id/|"@+id/|g' "$f"
    done
    for f in "$lib"/res/values*/*.xml; do
      [[ -f $f ]] || continue
      awk -v drop="$newer_attrs" '
        /<declare-styleable/ { delete seen }
        match($0, /<attr name="[^"]*"/) && /\/>/ && inside { n = substr($0, RSTART, RLENGTH); if (n in seen) next; seen[n] = 1 }
        /<declare-styleable/ { inside = 1 } /<\/declare-styleable>/ { inside = 0 }
        /<macro / { skipping = !/<\/macro>/; next } skipping { if (/<\/macro>/) skipping = 0; next }
        $0 ~ ("name=\"android:(" drop ")\"") { sub(/name="android:/, "name=\"android_"); if ($0 !~ /format=/) sub(/\/>/, " format=\"float\"/>") }
        { gsub(/<attr format="[^"]*" name="android:/, "<attr name=\"android:"); gsub(/<id name=/, "<item type=\"id\" name="); gsub(/"><\/id>/, "\"/>"); print }
      ' "$f" | sed -E 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|' \
        > "$f.tmp" && mv "$f.tmp" "$f"
    done
    for f in "$lib"/res/color*/*.xml; do
      [[ -f $f ]] && sed -i -E "s/ android:($newer_attrs)=\"[^\"]*\"//g" "$f"
    done
    touch "$lib/.done"
  fi
  [[ -d $lib/res && -n $(ls -A "$lib/res") ]] || continue
  dirs+=(-S "$lib/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)")
done
rm -f "$build/classes/module-info.class"
rm -rf "$build/generated-sources/r"
mkdir -p "$build/generated-sources/r" "$build/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${dirs[@]}" -I "$framework" \
  -J "$build/generated-sources/r" --extra-packages "$extra" -F "$build/resources.apk"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.apk
PROPS
