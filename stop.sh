#!/bin/bash
# Ends what start.sh started (by the PIDs in ./run) and waits for each to exit, then Cassandra by its own PID
# file. MariaDB stays up.
cd "$(dirname "$0")"
for name in analytics dacq services; do
    if [ -f "run/$name.pid" ]; then
        pid=$(cat "run/$name.pid")
        kill "$pid" 2>/dev/null
        # the program's shutdown waits for pending aggregations (up to about a minute and a half)
        for _ in $(seq 1 120); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
        kill -9 "$pid" 2>/dev/null
        rm -f "run/$name.pid"
    fi
done
stubs/cassandra/stop.sh
