#!/usr/bin/env bash
# Builds the program and starts it under Robolectric with the engine's stand-in (GameDriver):
# one JSON call a line on standard input, e.g.  ./start.sh < calls.txt   (./start.sh SHOTS_DIR < calls.txt
# also saves a PNG of the screen in front after each call). DENY=1 denies the start's permission request;
# H5=0 switches the H5 social module off in the stand-in's settings (the native module is used);
# FB_CANCEL=1 makes the user cancel Facebook's login and share screen.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test >&2
exec java --add-opens java.base/java.io=ALL-UNNAMED -Ddriver.deny="${DENY:-0}" -Ddriver.h5="${H5:-1}" -Ddriver.fbcancel="${FB_CANCEL:-0}" \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" \
  com.ixriza.stub.driver.GameDriver "$@"
