#!/usr/bin/env bash
# Runs the real Apache Cassandra for the program's interval aggregation (IntervalScheduler.processAggregation
# connects to 127.0.0.1:9042). Starts it in the background under Java 17 and waits until 9042 accepts.
set -euo pipefail
DIR="$(cd "$(dirname "$0")" && pwd)"
JAVA="${CASSANDRA_JAVA_HOME:-/usr/lib/jvm/java-17-openjdk-amd64}/bin/java"
PID_FILE="$DIR/cassandra.pid"
LOG="$DIR/logs/system.log"
TIMEOUT="${CASSANDRA_START_TIMEOUT:-120}"

accepts() { (exec 3<>/dev/tcp/127.0.0.1/9042) 2>/dev/null; }
running() { [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null; }

if running && accepts; then
    echo "Cassandra already running (pid $(cat "$PID_FILE"))"; exit 0
fi
if ! running; then
    if accepts; then echo "Something already listens on 127.0.0.1:9042; not starting Cassandra"; exit 0; fi
    rm -f "$PID_FILE"
    if [ ! -d "$DIR/lib" ]; then
        echo "Fetching cassandra-all 5.0.9 and its dependencies into $DIR/lib"
        mvn -B -q -f "$DIR/pom.xml" package
    fi
    mkdir -p "$DIR/data" "$DIR/logs"
    setsid -f bash -c 'echo $$ > "$0"; exec "$@"' "$PID_FILE" "$JAVA" \
        --add-exports java.base/jdk.internal.ref=ALL-UNNAMED \
        --add-opens java.base/sun.nio.ch=ALL-UNNAMED --add-opens java.base/java.io=ALL-UNNAMED \
        -Xms128m -Xmx128m -Dcassandra-foreground=yes \
        -Dcassandra.config="file://$DIR/cassandra.yaml" -Dcassandra.storagedir="$DIR/data" \
        -Dcassandra.logdir="$DIR/logs" -Dlogback.configurationFile="$DIR/logback.xml" \
        -cp "$DIR/lib/*" org.apache.cassandra.service.CassandraDaemon \
        > "$DIR/logs/stdout.log" 2>&1 < /dev/null
    for ((i = 0; i < 50; i++)); do [ -s "$PID_FILE" ] && break; sleep 0.1; done
    echo "Cassandra starting (pid $(cat "$PID_FILE")), waiting for 127.0.0.1:9042"
fi

for ((i = 0; i < TIMEOUT; i++)); do
    if accepts; then echo "Cassandra accepts on 127.0.0.1:9042"; exit 0; fi
    if ! running; then break; fi
    sleep 1
done
echo "Cassandra did not open 127.0.0.1:9042 (timeout ${TIMEOUT}s or exited); last log lines:" >&2
tail -n 30 "$LOG" "$DIR/logs/stdout.log" >&2 2>/dev/null || true
running || rm -f "$PID_FILE"
exit 1
