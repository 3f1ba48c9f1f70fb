#!/usr/bin/env bash
# Installs (when absent) and starts a local MariaDB for the service and its tests:
# 127.0.0.1:3306, database and user from DB_NAME/DB_USER/DB_PASSWORD (default wfengine).
# Does nothing when that user already reaches that database.
set -eu
DB_NAME=${DB_NAME:-wfengine}
DB_USER=${DB_USER:-wfengine}
DB_PASSWORD=${DB_PASSWORD:-wfengine}
DATA_DIR=${MARIADB_DATA:-/var/tmp/wfengine-mariadb}
SOCK=$DATA_DIR/mariadb.sock

if mariadb --protocol=tcp -h127.0.0.1 -P3306 -u"$DB_USER" -p"$DB_PASSWORD" -e 'SELECT 1' "$DB_NAME" >/dev/null 2>&1; then
  exit 0
fi
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq mariadb-server >/dev/null
fi
MARIADBD=$(command -v mariadbd || echo /usr/sbin/mariadbd)
if [ ! -d "$DATA_DIR/mysql" ]; then
  mkdir -p "$DATA_DIR"
  chown -R mysql:mysql "$DATA_DIR" 2>/dev/null || true
  mariadb-install-db --user=mysql --datadir="$DATA_DIR" --auth-root-authentication-method=socket >/dev/null
fi
if ! mariadb-admin --socket="$SOCK" ping >/dev/null 2>&1; then
  nohup "$MARIADBD" --no-defaults --user=mysql --datadir="$DATA_DIR" --socket="$SOCK" \
    --bind-address=127.0.0.1 --port=3306 --lower_case_table_names=1 \
    --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
    --pid-file="$DATA_DIR/mariadb.pid" --log-error="$DATA_DIR/error.log" >/dev/null 2>&1 &
  for _ in $(seq 1 60); do
    mariadb-admin --socket="$SOCK" ping >/dev/null 2>&1 && break
    sleep 1
  done
fi
mariadb --socket="$SOCK" -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
