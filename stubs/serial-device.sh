#!/usr/bin/env bash
# Stand-in for the serial device: not a device, only a socat pseudo-terminal pair.
# One end is linked at the path given as the first argument (default /tmp/ttyV0) for the
# program to open; the other end is this script's standard input and output. Each line typed
# or piped in reaches the program ending in CR LF, and what the program writes shows here.
# Start the program with -Dgnu.io.rxtx.SerialPorts=<that path> so that gnu.io lists the port.
exec socat PTY,link="${1:-/tmp/ttyV0}",raw,echo=0,crlf STDIO
