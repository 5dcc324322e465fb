#!/usr/bin/env bash
# Starts the bank gateway stand-in on a loopback port and the applet's host joined to it.
# Arguments are the applet's parameters (name=value); GATEWAY_PORT picks the port (default 18080).
set -eu
cd "$(dirname "$0")/.."
mvn -q -B compile
port=${GATEWAY_PORT:-18080}
# the gateway prints the recorded applications in UTF-8, whatever the locale
java -Dfile.encoding=UTF-8 -cp target/classes gateway.BankGateway "$port" stubs/bank.txt &
gateway=$!
trap 'kill $gateway' EXIT
# the applet reads the bank's text in the platform charset of the Greek PCs it was written for
java -Dfile.encoding=windows-1253 -cp target/classes AppletHost GatewayAdr=127.0.0.1:$port "$@"
