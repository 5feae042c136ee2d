#!/usr/bin/env bash
# Starts what the service and its tests need on this machine: MariaDB (if down) and a one-node
# Redis cluster on its own port (REDIS_CLUSTER_PORT, default 7379).
set -eu
PORT="${REDIS_CLUSTER_PORT:-7379}"

if ! mariadb-admin -uroot ping >/dev/null 2>&1; then
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
  for _ in $(seq 30); do mariadb-admin -uroot ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb-admin -uroot ping

if ! redis-cli -p "$PORT" ping >/dev/null 2>&1; then
  redis-server --port "$PORT" --bind 127.0.0.1 --cluster-enabled yes \
    --cluster-config-file "/tmp/monitor-redis-$PORT.conf" --save "" --appendonly no \
    --dir /tmp --daemonize yes --logfile "/tmp/monitor-redis-$PORT.log"
  for _ in $(seq 30); do redis-cli -p "$PORT" ping >/dev/null 2>&1 && break; sleep 0.2; done
fi
if ! redis-cli -p "$PORT" cluster info | grep -q 'cluster_state:ok'; then
  redis-cli -p "$PORT" cluster addslotsrange 0 16383 >/dev/null || true
  for _ in $(seq 50); do redis-cli -p "$PORT" cluster info | grep -q 'cluster_state:ok' && break; sleep 0.2; done
fi
redis-cli -p "$PORT" cluster info | grep cluster_state
