#!/bin/sh
# Starts the backend stand-in (stand-in for the app's ARShowServer1.0 hosts and pay.example).
# Usage: stubs/server/run.sh [port]   (default 80; port 80 also serves https on 443)
# Compiles into $BACKEND_DIR (default <project>/target/backend). Needs gson 2.8.9 in ~/.m2.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "$HERE/../.." && pwd)
OUT=${BACKEND_DIR:-$ROOT/target/backend}
GSON=${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar}
mkdir -p "$OUT"
javac -nowarn -encoding UTF-8 -d "$OUT" -cp "$GSON" "$HERE"/src/backend/*.java
cd "$ROOT"
exec java -Dbackend.seed="$HERE/seed.json" -Dbackend.keystore="$HERE/pay.p12" \
    -cp "$OUT:$GSON" backend.BackendServer "$@"
