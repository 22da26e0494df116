#!/usr/bin/env bash
# Runs the real Apache Cassandra for the program's interval aggregation: stops the node that start.sh started,
# by its PID file only, and waits until it has exited.
set -euo pipefail
DIR="$(cd "$(dirname "$0")" && pwd)"
PID_FILE="$DIR/cassandra.pid"

if [ ! -f "$PID_FILE" ]; then echo "Cassandra not running (no PID file)"; exit 0; fi
PID="$(cat "$PID_FILE")"
if kill "$PID" 2>/dev/null; then
    for ((i = 0; i < 60; i++)); do kill -0 "$PID" 2>/dev/null || break; sleep 1; done
    if kill -0 "$PID" 2>/dev/null; then echo "Cassandra (pid $PID) still up after 60 s, killing it"; kill -9 "$PID"; fi
    while kill -0 "$PID" 2>/dev/null; do sleep 0.2; done
    echo "Cassandra (pid $PID) stopped"
else
    echo "Cassandra (pid $PID) was not running"
fi
rm -f "$PID_FILE"
