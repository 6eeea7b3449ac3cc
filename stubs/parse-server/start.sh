#!/bin/bash
# Starts the stand-in for the app's backend (PostgreSQL on 127.0.0.1, parse-server on http://127.0.0.1:1337/parse); the server loads the seed into an empty database before health answers. Idempotent.
set -euo pipefail
cd "$(dirname "$0")"
URL=http://127.0.0.1:1337/parse
LOG="$PWD/server.log"

health() { node -e "fetch('$URL/health').then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))" 2>/dev/null; }
if health; then echo "backend stand-in already running at $URL"; exit 0; fi

exec 9>/tmp/snappdance-backend.lock
flock -w 120 9
if health; then echo "backend stand-in already running at $URL"; exit 0; fi

as_pg() { (cd / && runuser -u postgres -- "$@"); }

# PostgreSQL: the first cluster there is (Debian's postgresql package creates 15/main), started bound to 127.0.0.1.
if [ -z "$(pg_lsclusters -h)" ]; then
  pg_createcluster "$(ls /usr/lib/postgresql | sort -V | tail -1)" main >/dev/null
fi
read -r PG_VER PG_NAME PG_PORT PG_STATUS _ < <(pg_lsclusters -h | head -1)
if [[ "$PG_STATUS" != online* ]]; then
  pg_ctlcluster "$PG_VER" "$PG_NAME" start -- -o "-c listen_addresses=127.0.0.1" >/dev/null 9>&-
fi
for _ in $(seq 30); do pg_isready -q -h 127.0.0.1 -p "$PG_PORT" && break; sleep 1; done
if [ "$(as_pg psql -p "$PG_PORT" -tAc "SELECT 1 FROM pg_roles WHERE rolname='snappdance'")" != 1 ]; then
  as_pg psql -q -p "$PG_PORT" -c "CREATE ROLE snappdance LOGIN PASSWORD 'snappdance'"
fi
if [ "$(as_pg psql -p "$PG_PORT" -tAc "SELECT 1 FROM pg_database WHERE datname='snappdance'")" != 1 ]; then
  as_pg createdb -p "$PG_PORT" -O snappdance snappdance
fi

if [ ! -d node_modules/parse-server ]; then
  npm ci --no-audit --no-fund >>"$LOG" 2>&1 || { echo "npm ci failed; see $LOG" >&2; tail -20 "$LOG" >&2; exit 1; }
fi

export SNAPPDANCE_DB_URI="postgres://snappdance:snappdance@127.0.0.1:$PG_PORT/snappdance"
setsid nohup node index.js >>"$LOG" 2>&1 </dev/null 9>&- &
PID=$!
echo "$PID" > server.pid
for _ in $(seq 60); do
  health && break
  if ! kill -0 "$PID" 2>/dev/null; then echo "backend stand-in failed to start; see $LOG" >&2; tail -20 "$LOG" >&2; exit 1; fi
  sleep 1
done
health || { echo "backend stand-in did not answer within 60 s; see $LOG" >&2; tail -20 "$LOG" >&2; exit 1; }

echo "backend stand-in running at $URL (pid $PID, log $LOG)"
