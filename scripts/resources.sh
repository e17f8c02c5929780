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
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $out/classes -x 'META-INF/*' 2>/dev/null
      [ -f "$jar" ] && unzip -q -o "$jar" -d $out/aar-classes -x 'META-INF/*' 2>/dev/null
    done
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

mkdir -p $out/generated-sources/r
rm -rf $out/assets && mkdir -p $out/assets/db
cp -r src/main/assets/. $out/assets/ 2>/dev/null || true
# The sample show's floor plans: text floors compiled into the released floor files (listed in index.txt).
python3 src/main/show/floorplan/compile.py $out/assets
# The sample show: its database is shipped as SQL, its app-driver files as text; the APK form of both is built here
# (the database as the chunk db/<database_name>.<locale>.sqlite.0.part, locale en_US, the app-driver files as the archive
# <locale>.AppDriver.xml.tar listed in index.txt, with the templates' data queries contents.xml and the splash screens'
# config.xml and images).
python3 - "$out/assets" <<'PY'
import glob, gzip, hashlib, io, os, sqlite3, sys, tarfile
assets, show, locale = sys.argv[1], 'src/main/show', 'en_US'
db = os.path.join(assets, 'db', 'show.%s.sqlite.0.part' % locale)
c = sqlite3.connect(db); c.executescript(open(os.path.join(show, 'show.sql')).read()); c.commit(); c.close()
archive = os.path.join(assets, '%s.AppDriver.xml.tar' % locale)
with tarfile.open(archive, 'w', format=tarfile.USTAR_FORMAT) as tar:
    for name in sorted(os.listdir(os.path.join(show, 'appdriver'))):
        data = open(os.path.join(show, 'appdriver', name), 'rb').read()
        if name.rsplit('.', 1)[-1] in ('page', 'tutorial', 'menu', 'counters', 'actionmenu', 'css', 'filter', 'template'):
            data = gzip.compress(data, mtime=0)
        info = tarfile.TarInfo(name); info.size = len(data)
        tar.addfile(info, io.BytesIO(data))
contents = os.path.join(assets, 'contents.xml')
open(contents, 'wb').write(open(os.path.join(show, 'contents.xml'), 'rb').read())
with open(os.path.join(assets, 'index.txt'), 'a') as index:
    # the splash screens' config and images (<density>/splashscreens/<density>_<name>), released as they are
    for path in [archive, contents, os.path.join(assets, 'config.xml')] + sorted(glob.glob(os.path.join(assets, '*', 'splashscreens', '*'))):
        index.write('%s:%s\n' % (os.path.basename(path), hashlib.sha1(open(path, 'rb').read()).hexdigest()))
PY
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${aars[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  -A $out/assets --extra-packages "$extra" -F $out/resources.ap_

mkdir -p $out/test-classes/com/android/tools
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$out/resources.ap_
android_custom_package=com.syrivel.android
PROPS
