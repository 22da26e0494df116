#!/bin/bash
# Starts the program with what it needs from stubs/ and leaves everything running: MariaDB (if down), the real
# Apache Cassandra (stubs/cassandra), the Services application stand-in (port 8091), the DACQ stand-in (port 8092)
# and the analytics program (port 8090, working directory 001_analytics). Logs and PIDs go to ./run/.
# stop.sh ends what this started.
set -euo pipefail
cd "$(dirname "$0")"
ROOT=$(pwd)
mkdir -p run

wait_port() { # port seconds
    for _ in $(seq 1 "$2"); do
        (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null && return 0
        sleep 1
    done
    echo "port $1 did not open" >&2; return 1
}

if ! mysqladmin -uroot --protocol=tcp -h127.0.0.1 ping >/dev/null 2>&1; then
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
    wait_port 3306 60
fi

[ -f 001_analytics/target/analytics-1.0.0.jar ] || mvn -B -q install -DskipTests

stubs/cassandra/start.sh

start_jar() { # name jar port [args]
    local name=$1 jar=$2 port=$3; shift 3
    if [ -f "run/$name.pid" ] && kill -0 "$(cat "run/$name.pid")" 2>/dev/null; then return 0; fi
    nohup java -jar "$jar" "$@" > "run/$name.log" 2>&1 &
    echo $! > "run/$name.pid"
    wait_port "$port" 120
}
start_jar services "$ROOT/stubs/services/target/services-standin-1.0.0.jar" 8091
start_jar dacq "$ROOT/stubs/dacq/target/dacq-standin-1.0.0.jar" 8092

cd 001_analytics
if ! { [ -f "$ROOT/run/analytics.pid" ] && kill -0 "$(cat "$ROOT/run/analytics.pid")" 2>/dev/null; }; then
    nohup java -jar target/analytics-1.0.0.jar > "$ROOT/run/analytics.log" 2>&1 &
    echo $! > "$ROOT/run/analytics.pid"
fi
for _ in $(seq 1 300); do
    grep -q 'Analytics and Processing Running' "$ROOT/run/analytics.log" && { echo "analytics running on port 8090"; exit 0; }
    kill -0 "$(cat "$ROOT/run/analytics.pid")" 2>/dev/null || { tail -50 "$ROOT/run/analytics.log"; exit 1; }
    sleep 1
done
echo "analytics did not start in time, see run/analytics.log" >&2; exit 1
