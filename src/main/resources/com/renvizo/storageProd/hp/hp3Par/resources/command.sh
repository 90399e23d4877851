#!/bin/sh
# A recorded 3PAR CLI command: prints what the array answered to it (see functions.sh).
. "$(dirname "$0")/functions.sh"
print_recorded "$(basename "$0")" "$@"
