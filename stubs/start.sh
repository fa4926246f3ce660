#!/bin/sh
# Starts Glog in MicroEmulator's window with the stand-ins of stubs/: the blog
# server (stubs.BlogServer) on a loopback port, keeping its data in
# target/blog, and the camera looking at stubs/scene.png. Every request to the
# blog's address goes through the proxy setting to that server.
# Usage: stubs/start.sh [port] [picture]
cd "$(dirname "$0")/.." || exit 1
PORT=${1:-8642}
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath || exit 1
CP=target/classes:$(cat target/classpath)
java -cp "$CP" stubs.BlogServer "$PORT" target/blog &
SERVER=$!
trap 'kill $SERVER' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
	-Dcamera.image="${2:-stubs/scene.png}" \
	-cp "$CP" org.microemu.app.Main main.Glog
