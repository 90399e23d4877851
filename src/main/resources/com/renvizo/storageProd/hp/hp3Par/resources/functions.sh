# Helpers of the recorded 3PAR CLI commands of this directory: each command prints the output
# recorded for it under ../cmdline/<command>/<arguments>.out (the file name as CLIClient makes it).
print_recorded() {
	cmd=$1; shift
	args="$*"
	if [ -z "$args" ]; then name=-; else name=$(printf '%s' "$args" | sed 's/[^A-Za-z0-9]/_/g'); fi
	if [ ${#name} -gt 100 ]; then name=$(printf '%s' "$args" | md5sum | cut -c1-32); fi
	cat "$(dirname "$0")/../cmdline/$cmd/$name.out"
}
