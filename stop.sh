#!/bin/bash
# Ends what start.sh started (by the PIDs in ./run), and Cassandra by its own PID file. MariaDB stays up.
cd "$(dirname "$0")"
for name in analytics dacq services; do
    if [ -f "run/$name.pid" ]; then
        kill "$(cat "run/$name.pid")" 2>/dev/null
        rm -f "run/$name.pid"
    fi
done
stubs/cassandra/stop.sh
