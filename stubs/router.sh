#!/usr/bin/env bash
# Stands in for the Wi-Fi storage router on loopback while one command runs:
#  - Debian's Samba serves the share Air_Drive, holding the folder usbfd (stubs/smb.conf), on port 445;
#  - Python's http.server serves the same usbfd folder on port 80, as the router's web server does;
#  - stubs/wificonfig_cgi.py answers the Wi-Fi configuration CGI on port 8080.
# Usage: stubs/router.sh COMMAND [ARG...]. The command sees AIRDRIVE_SHARE, the usbfd folder on this
# machine; afterwards everything started here is stopped by its pid and the scratch folder removed.
set -u
here=$(cd "$(dirname "$0")" && pwd)
root=$(mktemp -d "${TMPDIR:-/tmp}/airdrive-router.XXXXXX")
mkdir -p "$root"/state "$root"/cache "$root"/lock "$root"/pid "$root"/private "$root"/ncalrpc "$root"/share/usbfd
sed "s|@ROOT@|$root|g" "$here/smb.conf" > "$root/smb.conf"

smbd -D -s "$root/smb.conf"
python3 -m http.server 80 --bind 127.0.0.1 --directory "$root/share/usbfd" > "$root/http.log" 2>&1 &
http_pid=$!
python3 "$here/wificonfig_cgi.py" > "$root/cgi.log" 2>&1 &
cgi_pid=$!

for port in 445 80 8080; do
  for _ in $(seq 100); do
    (exec 3<> "/dev/tcp/127.0.0.1/$port") 2> /dev/null && break
    sleep 0.1
  done
done

AIRDRIVE_SHARE="$root/share/usbfd" "$@"
status=$?

kill "$http_pid" "$cgi_pid" 2> /dev/null
[ -f "$root/pid/smbd.pid" ] && kill "$(cat "$root/pid/smbd.pid")" 2> /dev/null
sleep 0.3
rm -rf "$root"
exit "$status"
