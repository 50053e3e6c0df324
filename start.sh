#!/usr/bin/env bash
# Starts the program: the backend stand-in on 127.0.0.1:$PORT, then the app in its host (Robolectric) pointed at it.
# Usage: ./start.sh [phone]   (with a phone number the launcher logs in with it)
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8089}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test
java -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" stub.backend.BackendServer "$PORT" stubs/backend/seed.json \
    > target/backend.log 2>&1 &
echo $! > target/backend.pid
until grep -q "$PORT" target/backend.log 2>/dev/null; do sleep 0.2; done
mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dserver="http://127.0.0.1:$PORT/" ${1:+-Dphone=$1} \
    | grep -E '^(Screen|Texts|Dialog|Toast):|Tests run:|BUILD|ERROR'
echo "Picture of the screen: target/screen.png. The stand-in keeps running (pid $(cat target/backend.pid)); stop it with: kill \$(cat target/backend.pid)"
