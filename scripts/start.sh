#!/bin/bash
# The start command: builds the app, then runs it under Robolectric (com.syrivel.host.AppHost, in this process so that
# it reads its commands from standard input; the build step gets none of them). Option: --notifications-off (the
# phone's notifications for the app are off).
cd "$(dirname "$0")/.."
mvn -B -q test-compile < /dev/null && exec mvn -B -q surefire:test -Dtest=AppHost -DforkCount=0 \
  -Drobolectric.usePreinstrumentedJars=false -Dhost.options="$*"
