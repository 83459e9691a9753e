#!/usr/bin/env bash
# Installs what a fresh machine lacks, makes R, links the compiled set, builds and runs the tests.
# Usage: bash tools/build.sh [maven goals...]   (default: test)
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
python3 tools/aars.py
# classes of an earlier build would shadow edited sources: compile afresh
rm -rf target/classes target/test-classes target/maven-status
python3 tools/res.py
python3 tools/sources.py
mvn -B -ntp "${@:-test}"
