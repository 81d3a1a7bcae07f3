# The settings that the launcher, its stand-ins and ALClient.exe run with on this machine.
# Source it from the project folder: . stubs/env.sh
top=$(pwd)
[ -f target/classpath ] || mvn -q -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/classpath
export CLASSPATH="$top/target/classes:$(cat target/classpath)"
export PATH="$top/stubs/bin:$PATH"
run="$top/target/run"
mkdir -p "$run/shared" "$run/profile" "$run/motorola"
# The code appends Windows paths ("\tmp\al.ior") to these; here "\" is part of the file name.
export MOTOROLA_SHARED="$run/shared/" USERPROFILE="$run/profile/" MOTOROLA="$run/motorola/" PNMVERS=7.0
export AL_REGISTRY="$top/stubs/registry.txt"
export ORB_PORT=19999
export AL_JVM="-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true -Dcom.sun.corba.ee.transport.ORBTCPConnectTimeouts=250:3000:100:1000 -Dos.version=6.0 -Djava.library.path=$top/target/native"
# The two UCS and the auth servers' first octet: loopback addresses of stubs/hosts
export AL_SETTINGS="-DMOTOROLA_SHARED=$MOTOROLA_SHARED -DUSERPROFILE=$USERPROFILE -DMOTOROLA=$MOTOROLA -DPNMVERS=$PNMVERS -DUCS1=127.0.2.1 -DUCS2=127.0.3.1 -DAUTH_SERVER_OCTET=127 -DORBInitialPort=$ORB_PORT"
grep -v '^#' "$top/stubs/hosts" | grep -vxFf /etc/hosts >> /etc/hosts || true
export AL_EXPLORER_LOG="$run/explorer.log"
