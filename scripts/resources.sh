#!/bin/bash
# Build step (run by Maven at generate-sources): unpacks the Android libraries' aar files, puts their classes on the
# classpath, runs aapt over the app's and the libraries' resources (R classes + packed resources and assets), builds
# the show database from its SQL, and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
base=$(pwd)
out=target
aars=()
pkgs=()
for aar in $out/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out/classes -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $out/classes -x 'META-INF/*'; done
  fi
  if [ -d "$dir/res" ] && [ "$name" != monitor ]; then
    aars+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# R packages the app's own code imports besides the manifest's.
pkgs+=(com.syrivel.android.fullpagead com.syrivel.android.imageprovider com.syrivel.android.peoplefinder
  com.syrivel.android.statistics com.syrivel.android.updater com.syrivel.android.login.authentication
  com.syrivel.atouch.plugin.pushnotification com.syrivel.beacon.common com.syrivel.smartaction)
extra=$(IFS=:; echo "${pkgs[*]}")

mkdir -p $out/generated-sources/r $out/assets/db
cp -r src/main/assets/. $out/assets/ 2>/dev/null || true
# The show database is shipped as SQL and built here.
for sql in src/main/show/*.sql; do
  [ -f "$sql" ] || continue
  db=$out/assets/db/$(basename "$sql" .sql)
  rm -f "$db"
  python3 -c "import sqlite3,sys; c=sqlite3.connect(sys.argv[1]); c.executescript(open(sys.argv[2]).read()); c.commit()" "$db" "$sql"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${aars[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  -A $out/assets --extra-packages "$extra" -F $out/resources.ap_

mkdir -p $out/test-classes/com/android/tools
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$out/resources.ap_
android_custom_package=com.syrivel.android
PROPS
