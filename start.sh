#!/usr/bin/env bash
# README's start: the server from stubs/ on this machine, then the app under Robolectric, its host.
# Arguments go to the app: -Dscreen=NameOfActivity -Dextras=key=value,...
set -e
cd "$(dirname "$0")"
mvn -q test-compile
PORT=18080
java -cp target/classes:"$(find ~/.m2/repository/com/google/code/gson/gson/2.10.1 -name '*.jar' | head -1)" \
  server.StubServer $PORT stubs/server/data.json &
trap 'kill $!' EXIT
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dscbs.server=http://localhost:$PORT "$@"
