#!/bin/bash
# Starts the naming service, the AuthServer stand-in and then the launcher in the foreground, as
# the README says. The launcher's standard input is its tray menu: about, password, server, cookie,
# exit (one word a line). Run from the project folder, with a display (or under xvfb-run).
cd "$(dirname "$0")/.." || exit 1
. stubs/env.sh
trap 'kill $(jobs -p) 2>/dev/null' EXIT
java $AL_JVM com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer -ORBInitialPort $ORB_PORT > "$run/nameserver.log" 2>&1 &
until (exec 3<>/dev/tcp/127.0.0.1/$ORB_PORT) 2>/dev/null; do sleep 0.5; done
java $AL_JVM stubs.AuthServerStandIn stubs/authserver.data -ORBInitialPort $ORB_PORT > "$run/authserver.log" 2>&1 &
until grep -q "AuthServer ready" "$run/authserver.log"; do sleep 0.5; done
java $AL_JVM $AL_SETTINGS -DAUDIT_LEVEL=${AUDIT_LEVEL:-3} pnm.core.appLauncher.ApplnLauncherMain "$@"
